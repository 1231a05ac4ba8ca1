/*
 * Declares an EditablePresenter contract over OpacityPresenter that shows opacity as a percent or
 * a float value, and shows or clears a list of GradientItemState items.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.blend;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX.GradientItemState;

import java.util.List;

public interface OpacityView extends EditablePresenter<OpacityPresenter> {
    void showOpacity(int percent);
    void showItems(List<GradientItemState> items);
    void clearItems();
    void setOpacityValue(float opacity);
}
