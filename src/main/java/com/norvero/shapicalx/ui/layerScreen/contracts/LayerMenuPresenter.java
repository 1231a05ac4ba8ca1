/*
 * Pairs with LayerMenuView and receives four argument-less click callbacks: layers, eraser, save
 * and apply.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface LayerMenuPresenter extends EditorView<LayerMenuView> {
	void onLayersClicked();
	void onEraserClicked();
	void onSaveClicked();
	void onApplyClicked();
}
