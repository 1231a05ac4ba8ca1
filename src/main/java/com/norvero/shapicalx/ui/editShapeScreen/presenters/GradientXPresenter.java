/*
 * Maps a stepped slider and a two-ended range to the gradient_x effect: the steps pick the effect
 * type, and the two ends set the saturation and lightness factors at twice the slider value. A
 * type step above 1 locks the next control on the top panel until gradient_x is purchased.
 * onCreate reverses this mapping to show the active params.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.GradientXEffect;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.panels.gradient.contract.ValueSliderPresenter;
import com.norvero.shapicalx.panels.gradient.contract.ValueSliderView;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class GradientXPresenter implements ValueSliderView {
    private EditorController context;
    private ValueSliderPresenter view;
    /**
     * Project store captured in showModel; setSteps reads purchase state from it, while onCreate
     * queries the controller again.
     */
    private BillingManager flags;

    @Override
    public void restoreState(Bundle parameters) {

    }

    @Override
    public void showModel(EditorController context) {
        this.context = context;
        flags = context.getProjectStore();
    }

    @Override
    public void attachView(ValueSliderPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void setSteps(int steps) {
        // steps indexes GXType.values() directly, so a value outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException. For example, steps 2 without the purchase then
        // sends LockNextMessage(true), and steps 1 sends false.
        context.onAction(
                ActionType.СHANGE_EFFECT_PARAM,
                EffectParamName.GX_TYPE,
                GradientXEffect.GXType.values()[steps]);
        // Types above the first two need the purchase
        context.onAction(
                ActionType.MSG_TO_PANEL,
                PanelType.TOP,
                new LockNextMessage(steps > 1 && !flags.isPurchased("gradient_x")));
    }

    @Override
    public int getHeight() {
        return context.getContext().getResources().getDimensionPixelSize(R.dimen.editShapeGradientXOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setValue(float value) {
        // The slider value is doubled; for example, 0.5 sends a saturation factor of 1.0, and
        // onCreate halves it back.
        context.onAction(
                ActionType.СHANGE_EFFECT_PARAM,
                EffectParamName.GX_SATURATION_FACTOR,
                value * 2);
    }

    @Override
    public void setMinValue(float minValue) {
        // The same doubling applies to the lightness factor, taken from minValue.
        context.onAction(
                ActionType.СHANGE_EFFECT_PARAM,
                EffectParamName.GX_LIGHTNESS_FACTOR,
                minValue * 2);
    }

    @Override
    public void onCreate() {
        EffectParams params = context.getActiveEffectParams();
        // Without active params, the view keeps its current state and no lock message is sent.
        if (params == null)
            return;

        GradientXEffect.GXType type = (GradientXEffect.GXType) params.getParam(EffectParamName.GX_TYPE);
        boolean purchased = context.getProjectStore().isPurchased("gradient_x");
        // The step shown is the type's toInt value, and the lock test uses the same step.
        int step = type.toInt();
        view.setMode(step);
        // Halving undoes setValue's doubling, so a stored factor of 1.0 puts the start handle at
        // 0.5.
        view.setStart(params.getFloat(EffectParamName.GX_SATURATION_FACTOR)/2);
        view.setEnd(params.getFloat(EffectParamName.GX_LIGHTNESS_FACTOR)/2);
        context.onAction(
                ActionType.MSG_TO_PANEL,
                PanelType.TOP,
                new LockNextMessage(step > 1 && !purchased));
    }

    @Override
    public void onDestroy() {

    }
}
