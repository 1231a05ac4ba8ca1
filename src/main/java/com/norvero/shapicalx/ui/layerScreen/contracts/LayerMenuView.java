/*
 * Typed as EditablePresenter of LayerMenuPresenter; icons arrive as int ids, and visibility,
 * enabling and interactivity arrive as flags.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import android.graphics.Rect;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface LayerMenuView extends EditablePresenter<LayerMenuPresenter> {
	void setPanelVisible(boolean visible);
	void setLayersIcon(int id);
	void setDeleteEnabled(boolean enabled);
	void setMoveEnabled(boolean enabled);
	void setInteractive(boolean interactive);
	void setEraserIcon(int id);
	/**
	 * The only member here that returns a value, an android.graphics.Rect.
	 */
	Rect getBounds();
}
