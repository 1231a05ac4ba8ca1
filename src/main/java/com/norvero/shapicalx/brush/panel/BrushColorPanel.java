/*
 * Presents the active effect's brush color in a color panel view. showModel stores the editor and
 * reads the BRUSH_COLOR HSL from its active effect parameters, and onCreate pushes that color to
 * the view. An UPDATE_PANEL message re-reads the color and pushes it again. showModel and
 * attachView must both run before onCreate or onMessage, since those methods use editor and
 * presenter without checks.
 */
package com.norvero.shapicalx.brush.panel;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.f.colorpanel.ColorPanelPresenter;
import com.norvero.shapicalx.f.colorpanel.ColorPanelView;
import com.norvero.shapicalx.messages.Message;

public class BrushColorPanel implements ColorPanelPresenter {

    /**
     * Replaced on showModel and on UPDATE_PANEL; setColor copies into it, so setColor needs
     * showModel to have run first.
     */
    private HSL color;
    private ColorPanelView presenter;
    private EditorController editor;

    @Override
    public void setColor(HSL color) {
        this.color.set(color);
    }

    @Override
    public void attachView(ColorPanelView presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message message) {
        // Only UPDATE_PANEL is handled; any other type returns false, reporting it as not handled.
        switch (message.getType()) {
            case UPDATE_PANEL:
                // get data from model here:
                color = editor.getActiveEffectParams().getHSL(EffectParamName.BRUSH_COLOR);
                // pass it to view here:
                presenter.setColor3(color);
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        presenter.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        // The height is a fixed dimension resource in pixels, looked up through the editor's
        // context, so it needs showModel to have run first.
        return editor.getContext().getResources()
                .getDimensionPixelSize(R.dimen.brushColorOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    @Override
    public void showModel(EditorController model) {
        editor = model;
        color = editor.getActiveEffectParams().getHSL(EffectParamName.BRUSH_COLOR);
    }

    @Override
    public void onCreate() {
        presenter.setColor3(color);
    }

    @Override
    public void onDestroy() {

    }
}
