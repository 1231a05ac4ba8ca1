/*
 * Sends slider colors to the effect being edited. applyColor converts an HSL value to RGB and
 * sends it to the EditorController as a change to the stored color parameter. onCreate does the
 * reverse: it reads that parameter's RGB from the active effect params and shows it as HSL on the
 * attached view. restoreState must supply the parameter name, showModel the controller and
 * attachView the view before onCreate or applyColor run.
 */
package com.norvero.shapicalx.hslcolor;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class HslSlidersPresenterImpl implements HslSlidersPresenter {

    private HslSlidersView activeColorParam;
    private EffectParamName colorParamName;
    private EditorController controller;

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle leaves colorParamName unchanged.
        if (bundle != null) {
            colorParamName = (EffectParamName) bundle.getSerializable("colorParamName");
        }
    }

    @Override
    public void showModel(EditorController controller) {
        this.controller = controller;
    }

    @Override
    public void applyColor(HSL color) {
        controller.onAction(ActionType.СHANGE_EFFECT_PARAM, colorParamName, color.toRGB());
    }

    @Override
    public void attachView(HslSlidersView view) {
        Preconditions.checkNotNull(view);
        activeColorParam = view;
    }

    @Override
    public void setLoading(boolean flag) {
    }

    @Override
    public void setVisible(boolean flag) {
    }

    @Override
    public int getHeight() {
        // Read from a dimension resource through the controller's context, so showModel must have
        // run first.
        return controller.getContext().getResources()
                .getDimensionPixelSize(R.dimen.hslSlidersHeight);
    }

    @Override
    public Bundle getSnapshot() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("colorParamName", colorParamName);
        return bundle;
    }

    @Override
    public void onCreate() {
        RGB rgb = controller.getActiveEffectParams()
                .getRGB(colorParamName);
        activeColorParam.showColor(rgb.toHSL());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onMessage(Message m) {
        return false;
    }

}
