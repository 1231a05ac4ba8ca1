/*
 * View contract for the alpha slider, given an HSL color and an opacity to show.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.editor.views.EditorView;

public interface AlphaSliderView extends EditorView<AlphaSliderPresenter> {
    void setColor(HSL hsl);
    void setOpacity(float opacity);
}
