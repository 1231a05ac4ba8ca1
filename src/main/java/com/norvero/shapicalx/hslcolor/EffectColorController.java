/*
 * Handles confirm and cancel while one color parameter of an effect is edited. restoreState
 * supplies the effect and parameter the other methods use. It makes that effect active on the
 * layer manager and records the parameter's current color. Cancelling writes the recorded color
 * back before going back, while applying just goes back and keeps the current color. On destroy
 * the effect is removed unless the screen router reports the layer screen.
 */
package com.norvero.shapicalx.hslcolor;

import android.os.Bundle;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;

public class EffectColorController extends ConfirmPresenterImpl {

    /**
     * Overwritten in place by restoreState. It keeps its initial value if there are no active
     * effect params or no color for the parameter.
     */
    private RGB currentColor = new RGB();

    private EffectName activeEffect;
    private EffectParamName colorParamName;

    @Override
    public void onApply() {
        navigator.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        // Keys must match those written by getSnapshot.
        activeEffect = (EffectName) snapshot.getSerializable("activeEffect");
        colorParamName = (EffectParamName) snapshot.getSerializable("colorParamName");
        navigator.getLayerManager().setEffect(activeEffect);
        EffectParams effectParams = navigator.getActiveEffectParams();
        if (effectParams != null) {
            RGB color = effectParams.getRGB(colorParamName);
            if (color != null) {
                currentColor.set(color);
            }
        }
    }

    @Override
    public Bundle getSnapshot() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activeEffect", activeEffect);
        bundle.putSerializable("colorParamName", colorParamName);
        return bundle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        view.setTitle(R.string.colorText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaving for any screen other than LAYER removes the effect that restoreState activated.
        if (navigator.getScreenRouter().getCurrentScreen() != Screen.LAYER) {
            navigator.removeEffect(activeEffect);
        }
    }

    @Override
    public void onCancel() {
        // Restore the color saved when the state was restored
        navigator.onAction(ActionType.СHANGE_EFFECT_PARAM, colorParamName, currentColor);
        navigator.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
    }

}
