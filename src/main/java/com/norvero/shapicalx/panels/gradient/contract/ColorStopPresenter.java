/*
 * Presenter contract for a color stop, given its index, its HSL color, a count and a list of
 * gradient presets; it pairs with ColorStopView.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.gradient.GradientData;

import java.util.List;

public interface ColorStopPresenter extends EditablePresenter<ColorStopView> {
    void setIndex(int index);
    void setStopColor(HSL hsl);
    void setCount(int count);
    void setPresets(List<GradientData> presets);
}
