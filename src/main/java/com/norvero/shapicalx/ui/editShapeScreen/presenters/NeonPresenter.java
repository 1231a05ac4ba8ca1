/*
 * Connects a color picker and an opacity slider to the active effect: color edits go to the COLOR
 * param as RGB, and opacity goes to INTENSITY unchanged. onCreate loads both values from the
 * active params when they exist, and then unlocks the next control on the top panel whether or not
 * they do.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.panels.gradient.contract.AlphaSliderPresenter;
import com.norvero.shapicalx.panels.gradient.contract.AlphaSliderView;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class NeonPresenter implements AlphaSliderView {
    private EditorController context;
    private AlphaSliderPresenter view;

    @Override
    public void restoreState(Bundle parameters) {

    }

    @Override
    public void showModel(EditorController context) {
        this.context = context;
    }

    @Override
    public void attachView(AlphaSliderPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setColor(HSL color) {
        // The HSL from the view is converted to RGB, the form in which onCreate reads the COLOR
        // param back.
        context.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.COLOR, color.toRGB());
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return context.getContext().getResources().getDimensionPixelSize(R.dimen.editShapeNeonOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setOpacity(float opacity) {
        // Opacity is passed as is; onCreate reads INTENSITY back into the alpha slider with no
        // scaling.
        context.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.INTENSITY, opacity);
    }

    @Override
    public void onCreate() {
        EffectParams params = context.getActiveEffectParams();
        if (params != null) {
            view.setAlpha(params.getFloat(EffectParamName.INTENSITY));
            HSL hsl = params.getRGB(EffectParamName.COLOR).toHSL();
            // Lightness is forced to 0.5 for the base color, so a stored color with l = 0.9 shows
            // at 0.5 while hue and saturation keep their values.
            hsl.l = 0.5f;
            view.setBaseColor(hsl);
        }
        // Sent whether or not params exist, so this presenter always leaves the next control
        // unlocked.
        context.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
    }

    @Override
    public void onDestroy() {
    }
}
