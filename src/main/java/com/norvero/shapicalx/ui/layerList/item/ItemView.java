/*
 * Row view contract: active and visible state, and thumbnail and cover visibility passed through
 * post methods.
 */
package com.norvero.shapicalx.ui.layerList.item;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ItemView extends BasePresenter<ItemPresenter> {
	void setActive(boolean active);

	void postThumbnail(String path);

	void postCoverVisible(boolean b);

	void setVisible(boolean visible);
}
