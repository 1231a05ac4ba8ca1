/*
 * Keeps the shadow angle and offset controls in step with the controller's active effect params.
 * onCreate and every UPDATE_PANEL message push the current SHADOW_ANGLE and SHADOW_OFFSET into the
 * view, and user changes go back as one combined change action. The presenter also remembers the
 * last rect passed to focusOnRect and sends it again on UPDATE_PANEL, so the focus is requested
 * again. showModel and attachView must run before the other calls, which use controller and view.
 */
package com.norvero.shapicalx.shadow.presenter;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.shadow.view.ShadowAngleOffsetView;
import com.norvero.shapicalx.shadow.view.ShadowView;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ShadowAnglePresenter implements ShadowView {
    private ShadowAngleOffsetView view;
    private EditorController controller;
    /**
     * Last focused rect; it stays all zero until focusOnRect is first called, so an early
     * UPDATE_PANEL sends an empty rect.
     */
    private RectF focusRect = new RectF();

    private void syncAngleOffset() {
        EffectParams sp = controller.getActiveEffectParams();
        float angle = sp.getFloat(EffectParamName.SHADOW_ANGLE);
        float offset = sp.getFloat(EffectParamName.SHADOW_OFFSET);
        view.setAngle(angle);
        view.setOffset(offset);
    }

    @Override
    public void focusOnRect(int left, int top, int right, int bottom) {
        controller.onAction(ActionType.FOCUS_ON_OBJECT, new RectF(left, top, right, bottom), null);
        focusRect.set(left, top, right, bottom);
    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public void showModel(EditorController controller) {
        this.controller = controller;
    }

    @Override
    public void attachView(ShadowAngleOffsetView newView) {
        Preconditions.checkNotNull(newView);
        view = newView;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case UPDATE_PANEL:
                // Focus is requested again with a copy of the stored rect before the angle and
                // offset are reloaded.
                controller.onAction(ActionType.FOCUS_ON_OBJECT, new RectF(focusRect), null);
                syncAngleOffset();
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Visibility maps to enabling the view, not to showing or hiding it.
        view.setEnabled(isVisible);
    }

    @Override
    public void changeAngleAndOffset(float angle, float offset) {
        // Names and values are parallel arrays: index 0 pairs SHADOW_ANGLE with angle and index 1
        // pairs SHADOW_OFFSET with offset, so both change in one action.
        controller.onAction(ActionType.СHANGE_EFFECT_PARAMS,
                new EffectParamName [] { EffectParamName.SHADOW_ANGLE, EffectParamName.SHADOW_OFFSET },
                new Object [] { angle, offset });
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        syncAngleOffset();
    }

    @Override
    public void onDestroy() {

    }
}
