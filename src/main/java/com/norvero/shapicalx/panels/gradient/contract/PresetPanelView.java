/*
 * View contract for the preset panel: a ListenerView over GradientData items whose listener is an
 * OnPresetSelectedListener, plus a call to show its content.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.features.editshape.OnPresetSelectedListener;
import com.norvero.shapicalx.gradient.GradientData;

public interface PresetPanelView
        extends ListenerView<PresetPanelPresenter, GradientData, OnPresetSelectedListener> {
    void showContent();
}
