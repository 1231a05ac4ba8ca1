/*
 * Pairs with NewLayerPanelView; button clicks arrive as NewLayerBPContract.BtnName values, and
 * onPanelClosed signals the panel closing.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface NewLayerPanelPresenter extends EditorView<NewLayerPanelView> {
	void onButtonClicked(NewLayerBPContract.BtnName btnName);
	void onPanelClosed();
}
