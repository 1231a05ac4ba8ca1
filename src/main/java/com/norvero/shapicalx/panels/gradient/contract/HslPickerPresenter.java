/*
 * Presenter contract for an HSL picker, told through onColorPicked which color was chosen.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface HslPickerPresenter extends EditablePresenter<HslPickerView> {
    void onColorPicked(HSL hsl);
}
