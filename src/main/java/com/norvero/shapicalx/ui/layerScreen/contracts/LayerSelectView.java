/*
 * Typed as BasePresenter of LayerSelectPresenter; besides loading, index and page setters, it
 * returns an item count.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface LayerSelectView extends BasePresenter<LayerSelectPresenter> {
	void setLoading(boolean loading);
	void selectIndex(int selectedIndex);
	int getCount();
	void showPage(int page);

}
