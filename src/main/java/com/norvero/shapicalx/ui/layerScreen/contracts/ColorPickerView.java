/*
 * Typed as BasePresenter of ColorPickerPresenter; setColor4 passes a colour, a direction and
 * whether the direction can be selected.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ColorPickerView extends BasePresenter<ColorPickerPresenter> {
	void setColor4(int colorValue, int direction, boolean canSelectDirection);
}
