/*
 * Links the opacity slider view to the active layer: showModel fixes which layer is edited,
 * onCreate pushes its opacity to the view, and each change from the view is written to the layer
 * and followed by a render request. showModel and attachView must both run before onCreate.
 */
package com.norvero.shapicalx.opacity.impl;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.opacity.mvp.OpacityPresenter;
import com.norvero.shapicalx.opacity.mvp.OpacityView;

public class OpacityPresenterImpl implements OpacityPresenter {

    private Layer settings;
    private OpacityView view;
    private EditorController host;

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle snapshot) {
    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        this.settings = host.getLayerManager().getActiveLayer();
    }

    @Override
    public void attachView(OpacityView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void onCreate() {
        view.setProgress(settings.getOpacity());
    }

    /**
     * The panel height comes from the adjustOPHeight dimension, in pixels, for the host's current
     * resources.
     */
    @Override
    public int getHeight() {
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.adjustOPHeight);
    }

    /**
     * Visibility only switches whether the view accepts input.
     */
    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onOpacityChanged(float newValue) {
        // requestRender follows each write so the editor draws the layer with its new opacity.
        settings.setOpacity(newValue);
        host.requestRender();
    }

    @Override
    public void onDestroy() {

    }
}
