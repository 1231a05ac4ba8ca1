/*
 * Pairs with ImageLayerView and joins EditorView with PositionListener, adding an argument-less
 * onRefreshRequested.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.layers.adapters.PositionListener;

public interface ImageLayerPresenter extends EditorView<ImageLayerView>, PositionListener {
	void onRefreshRequested();
}
