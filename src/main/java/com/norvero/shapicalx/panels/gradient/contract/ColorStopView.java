/*
 * View contract for a color stop; its onPresetSelected has the same signature as
 * OnPresetSelectedListener, an int type and a preset.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.gradient.GradientData;

public interface ColorStopView extends EditorView<ColorStopPresenter> {
    void setColor(HSL hsl);
    void onPresetSelected(int type, GradientData preset);
}
