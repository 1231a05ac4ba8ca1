/*
 * Keeps the shadow color, spread and opacity controls in step with the controller's active effect
 * params, reloading them in onCreate and on each UPDATE_PANEL message. Each user edit becomes a
 * single-param change action for SHADOW_COLOR, SHADOW_SPREAD or SHADOW_OPACITY. showModel and
 * attachView must run first, since every other call uses controller or view. Unlike the angle
 * presenter, it reports a real panel height taken from a dimension resource.
 */
package com.norvero.shapicalx.shadow.presenter;

import android.content.res.Resources;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.shadow.view.ShadowColorView;
import com.norvero.shapicalx.shadow.view.ShadowSpreadOpacityView;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ShadowColorPresenter implements ShadowColorView {
    private ShadowSpreadOpacityView view;
    private EditorController controller;

    private void syncColorParams() {
        EffectParams sp = controller.getActiveEffectParams();
        HSL color = sp.getHSL(EffectParamName.SHADOW_COLOR);
        float spread = sp.getFloat(EffectParamName.SHADOW_SPREAD);
        float opacity = sp.getFloat(EffectParamName.SHADOW_OPACITY);
        // The color handed to the view always has s set to 0.5, whatever the stored value: a
        // stored 0.9 is shown as 0.5.
        color.s = 0.5f;
        view.setColor(color);
        view.setSpread(spread);
        view.setOpacity(opacity);
    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public void showModel(EditorController controller) {
        this.controller = controller;
    }

    @Override
    public void setColor(HSL color) {
        // Sends a new HSL built from the argument rather than the view's own instance.
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.SHADOW_COLOR, new HSL(color));
    }

    @Override
    public void attachView(ShadowSpreadOpacityView newView) {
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
                syncColorParams();
                return true;
        }
        return false;
    }

    @Override
    public void setVisible(boolean isVisible) {
        view.setEnabled(isVisible);
    }

    @Override
    public void setOpacity(float opacity) {
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.SHADOW_OPACITY, opacity);
    }

    @Override
    public int getHeight() {
        // Height in pixels from the shadowOPHeight dimension, converted for the current screen
        // density.
        Resources res = controller.getContext().getResources();
        return res.getDimensionPixelSize(R.dimen.shadowOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setSpread(float spread) {
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.SHADOW_SPREAD, spread);
    }

    @Override
    public void onCreate() {
        syncColorParams();
    }

    @Override
    public void onDestroy() {

    }
}
