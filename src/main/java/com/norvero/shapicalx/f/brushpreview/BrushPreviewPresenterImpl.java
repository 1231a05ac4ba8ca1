/*
 * Drives the brush preview view from editor messages. Size, type, color and opacity messages
 * update the view directly, and size and type changes are also sent to the editor as brush contour
 * actions. UPDATE_PANEL and onCreate read the radius and type from the active effect parameters,
 * while show and hide messages toggle visibility. showModel and attachView must both run before
 * any message or onCreate, because editor and view are used without checks.
 */
package com.norvero.shapicalx.f.brushpreview;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewColorMessage;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewOpacityMessage;
import com.norvero.shapicalx.f.message.ChangeBrushPreviewSizeMessage;
import com.norvero.shapicalx.f.message.ChangeBrushTypeMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class BrushPreviewPresenterImpl implements BrushPreviewPresenter {

    private BrushPreviewView view;
    private EditorController editor;
    /**
     * Half of the smaller GL dimension, recomputed on each updateView and passed to the view as
     * the preview's maximum size.
     */
    private float radius;

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case CHANGE_BRUSH_PREVIEW_SIZE:
                float size = ((ChangeBrushPreviewSizeMessage) msg).getSize();
                view.setPreviewSize(size);
                // The contour radius is the size scaled by EraserParams.xLargeBrushPx and clamped
                // to at least 1, so a size of 0 still yields a contour radius of 1.
                editor.onAction(ActionType.SET_BRUSH_CONTOUR_RADIUS,
                        Math.max(size * EraserParams.xLargeBrushPx, 1.f), null);
                return true;
            case CHANGE_BRUSH_PREVIEW_TYPE:
                BrushType type = ((ChangeBrushTypeMessage) msg).getBrushType();
                view.setBrushType(type);
                editor.onAction(ActionType.SET_BRUSH_CONTOUR_TYPE, type, null);
                return true;
            // Color and opacity change only the view; unlike size and type, no editor action is
            // sent.
            case CHANGE_BRUSH_PREVIEW_COLOR:
                int color = ((ChangeBrushPreviewColorMessage) msg).getColor();
                view.setPreviewColor(color);
                return true;
            case CHANGE_BRUSH_PREVIEW_OPACITY:
                float opacity = ((ChangeBrushPreviewOpacityMessage) msg).getOpacity();
                view.setOpacity(opacity);
                return true;
            case UPDATE_PANEL:
                updateView();
                return true;
            case SHOW_BRUSH_PREVIEW:
                view.showPreview();
                return true;
            case HIDE_BRUSH_PREVIEW:
                view.hidePreview();
                return true;
        }
        // Unlisted message types return false.
        return false;
    }

    private void updateView() {
        EffectParams actParams = editor.getActiveEffectParams();
        // For example, a 1080 by 1920 GL surface gives a minimum of 1080, so radius becomes 540.
        radius = Math.min(editor.getGlWidth(), editor.getGlHeight()) / 2.f;
        float currSize = actParams.getFloat(EffectParamName.BRUSH_RADIUS);
        BrushType type = (BrushType) actParams.getParam(EffectParamName.BRUSH_TYPE);
        view.setMaxSize(radius);
        view.setPreviewSize(currSize);
        view.setBrushType(type);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) {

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
    }

    @Override
    public void attachView(BrushPreviewView controlsView) {
        Preconditions.checkNotNull(controlsView);
        view = controlsView;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onCreate() {
        updateView();
    }

    @Override
    public void onDestroy() {

    }
}
