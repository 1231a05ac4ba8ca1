/*
 * View contract for a value slider that takes a minimum, a step count and a value.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ValueSliderView extends EditorView<ValueSliderPresenter> {
    void setMinValue(float minValue);
    void setSteps(int steps);
    void setValue(float value);
}
