/*
 * Typed as EditablePresenter of NewLayerPanelPresenter; each button call names its target with a
 * NewLayerBPContract.BtnName value.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface NewLayerPanelView extends EditablePresenter<NewLayerPanelPresenter> {
	void setPanelHeight(int height);
	void setSelectedButton(NewLayerBPContract.BtnName btnName);
	/**
	 * Takes both the previous and the new height, unlike setPanelHeight, which takes only one
	 * value.
	 */
	void setPanelOffset(int oldHeight, int newHeight);
	void setButtonEnabled(NewLayerBPContract.BtnName btnName);
	void showButton(NewLayerBPContract.BtnName btnName);
	void hideButton(NewLayerBPContract.BtnName btnName);
}
