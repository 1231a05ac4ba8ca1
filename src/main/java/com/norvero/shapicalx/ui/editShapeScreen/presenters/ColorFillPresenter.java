/*
 * Presenter for the solid-fill color picker on the edit-shape screen. onCreate seeds the attached
 * picker with the active effect's COLOR parameter, converted from RGB to HSL. Each color the user
 * picks comes back through setColor and is sent to the EditorController as an effect-parameter
 * change. showModel and attachView must both run before onCreate, because onCreate uses both
 * fields. State restore, snapshots, messages and visibility are not handled here.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.panels.gradient.contract.HslPickerPresenter;
import com.norvero.shapicalx.panels.gradient.contract.HslPickerView;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

import static com.google.common.base.Preconditions.checkNotNull;

public class ColorFillPresenter implements HslPickerView {
    private EditorController screen;
    private HslPickerPresenter view;

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;
    }

    @Override
    public void attachView(HslPickerPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void restoreState(Bundle state) {
        // do nothing
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // The stored color is RGB, while the picker works in HSL, so it is converted here;
        // setColor converts it back with toRGB.
        HSL col = screen.getActiveEffectParams().getRGB(EffectParamName.COLOR).toHSL();
        view.onColorPicked(col);
        // Sends LockNextMessage(false) to the top panel when the picker opens; EditShapePresenter
        // sends the same message when mirror fill is applied.
        screen.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new LockNextMessage(false));
    }

    @Override
    public void setLoading(boolean loading) {}

    public void setEnabled(boolean enable) {
        view.setEnabled(enable);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        // do nothing
    }

    @Override
    public int getHeight() {
        // Unlike the other edit-shape presenters, which report 0, this panel reports a fixed
        // height read from a dimension resource.
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.editShapeFillOPHeight);
    }

    @Override
    public void setVisible(boolean visible) {
        // do nothing
    }

    @Override
    public void setColor(HSL color) {
        screen.onAction(ActionType.СHANGE_EFFECT_PARAM, EffectParamName.COLOR, color.toRGB());
    }
}
