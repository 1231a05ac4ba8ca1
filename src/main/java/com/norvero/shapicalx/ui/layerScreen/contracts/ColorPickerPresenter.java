/*
 * Pairs with ColorPickerView through ListenerView over ColorCircleItem entries with a
 * PositionListener, and adds onColorSelected for an int colour.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.editor.views.ListenerView;

public interface ColorPickerPresenter extends ListenerView<ColorPickerView, ColorCircleItem, PositionListener> {
	void onColorSelected(int color);
}
