/*
 * Confirm-style presenter for the opacity panel: onCreate remembers the active layer's opacity,
 * and cancelling writes that value back to the layer before the base class handles the cancel.
 */
package com.norvero.shapicalx.opacity.impl;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;

public class OpacityController extends ConfirmPresenterImpl {

    private Layer settings;
    private float savedOpacity;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = navigator.getLayerManager().getActiveLayer();
        savedOpacity = settings.getOpacity();
        view.setTitle(R.string.opacity);
    }

    @Override
    public void onCancel() {
        settings.setOpacity(savedOpacity);
        super.onCancel();
    }
}
