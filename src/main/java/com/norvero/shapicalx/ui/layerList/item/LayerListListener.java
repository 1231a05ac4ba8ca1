package com.norvero.shapicalx.ui.layerList.item;

/**
 * Callbacks from list items to the list presenter, taking item positions.
 */
public interface LayerListListener {
	void onRefresh();

	void onItemMoved(int i, int i2);

	void onItemClicked(int i);

	void onItemHidden(int i);
}
