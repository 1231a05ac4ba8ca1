/*
 * Maps noise controls to the active effect: reset sets WHITE noise, randomize sets COLOR noise,
 * and the amount slider sets NOISE_SCALE. Each type change updates the view before sending the
 * effect param, which keeps the two in step. onCreate seeds the view, loads scale and type from
 * the params when present, and unlocks the next control on the top panel.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.panels.gradient.contract.NoiseView;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class NoisePresenter implements NoiseView {
    private EditorController context;
    /**
     * Fully qualified because, inside this file, the simple name NoisePresenter means this class.
     */
    private com.norvero.shapicalx.panels.gradient.contract.NoisePresenter view;

    @Override
    public void resetNoise() {
        view.setNoiseType(NoiseType.WHITE);
        context.onAction(
                ActionType.СHANGE_EFFECT_PARAM,
                EffectParamName.NOISE_TYPE,
                NoiseType.WHITE
        );
    }

    @Override
    public void randomize() {
        // No random value is made here; it selects NoiseType.COLOR in both the view and the
        // effect.
        view.setNoiseType(NoiseType.COLOR);
        context.onAction(
                ActionType.СHANGE_EFFECT_PARAM,
                EffectParamName.NOISE_TYPE,
                NoiseType.COLOR
        );
    }

    @Override
    public void restoreState(Bundle parameters) {

    }

    @Override
    public void showModel(EditorController context) {
        this.context = context;
    }

    @Override
    public void attachView(com.norvero.shapicalx.panels.gradient.contract.NoisePresenter view) {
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
    public int getHeight() {
        return context.getContext().getResources().getDimensionPixelSize(R.dimen.editShapeNoiseOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setScale(float scale) {
        // The scale goes to NOISE_SCALE unchanged, the same param onCreate shows as the amount.
        context.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.NOISE_SCALE, scale);
    }

    @Override
    public void onCreate() {
        // The seed is set before the params check, so the view gets it even when there are no
        // active params.
        view.setSeed(249);
        EffectParams params = context.getActiveEffectParams();
        if (params != null) {
            view.setAmount(params.getFloat(EffectParamName.NOISE_SCALE));
            // The cast assumes NOISE_TYPE holds a NoiseType; any other type throws
            // ClassCastException.
            view.setNoiseType((NoiseType) params.getParam(EffectParamName.NOISE_TYPE));
        }
        context.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
    }

    @Override
    public void onDestroy() {}
}
