package com.norvero.shapicalx.ui.layerScreen.contracts;

import android.graphics.Rect;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface LayerMenuView extends EditablePresenter<LayerMenuPresenter> {
	void setPanelVisible(boolean visible);
	void setHeaderText(int id);
	void setDeleteEnabled(boolean enabled);
	void setMoveEnabled(boolean enabled);
	void setInteractive(boolean interactive);
	void setItemCount(int count);
	/**
	 * getBounds is the only method here that returns data to the caller.
	 */
	Rect getBounds();
}
