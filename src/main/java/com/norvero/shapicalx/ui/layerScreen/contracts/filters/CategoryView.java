/*
 * Typed as EditablePresenter of CategoryPresenter; receives categories as GradientData, colours as
 * ColorCircleItem entries, and a selected position.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.layers.items.ColorCircleItem;

import java.util.List;

public interface CategoryView extends EditablePresenter<CategoryPresenter> {
	void setCategories(List<GradientData> categories);
	void setColors(List<ColorCircleItem> items);
	void showSelectedColor(int position);
	/**
	 * Takes a single int named size, and no separate total is passed.
	 */
	void showProgress(int size);
}
