/*
 * Pairs with LayerFilterView; onFilterSelected reports a chosen filter as an int.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface LayerFilterPresenter extends EditorView<LayerFilterView> {
	void onFilterSelected(int filter);
}
