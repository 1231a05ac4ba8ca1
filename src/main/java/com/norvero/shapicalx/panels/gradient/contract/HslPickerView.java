/*
 * View contract for an HSL picker that is given a color to display.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.views.EditorView;

public interface HslPickerView extends EditorView<HslPickerPresenter> {
    void setColor(HSL hsl);
}
