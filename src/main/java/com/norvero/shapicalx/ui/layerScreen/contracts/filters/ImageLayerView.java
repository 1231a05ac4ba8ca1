/*
 * Typed as EditablePresenter of ImageLayerPresenter; showColors takes a ColorCircleItem list, and
 * showSelectedColor marks one entry by position.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.layers.items.ColorCircleItem;

import java.util.List;

public interface ImageLayerView extends EditablePresenter<ImageLayerPresenter> {
	void showColors(List<ColorCircleItem> imageList);
	void showSelectedColor(int pos);
}
