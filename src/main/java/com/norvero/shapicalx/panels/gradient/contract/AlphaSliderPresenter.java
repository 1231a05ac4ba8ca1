/*
 * Presenter contract for an alpha slider, given a base HSL color and an alpha value.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface AlphaSliderPresenter extends EditablePresenter<AlphaSliderView> {
    void setBaseColor(HSL hsl);
    void setAlpha(float alpha);
}
