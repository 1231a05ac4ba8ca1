/*
 * Pairs with CategoryView and combines EditorView with the PositionListener and
 * OnPresetSelectedListener callbacks, adding an argument-less onSaveClicked.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.features.editshape.OnPresetSelectedListener;
import com.norvero.shapicalx.layers.adapters.PositionListener;

public interface CategoryPresenter extends EditorView<CategoryView>, PositionListener, OnPresetSelectedListener {
	void onSaveClicked();
}
