/*
 * Presenter for the preset panel, taking a selected preset and reporting a count; unlike the other
 * contracts here it extends BasePresenter, not EditablePresenter.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;
import com.norvero.shapicalx.gradient.GradientData;

public interface PresetPanelPresenter extends BasePresenter<PresetPanelView> {
    void selectPreset(GradientData presetData);
    int getPresetCount();
}
