/*
 * Presenter contract for one layer row: a ListenerView over ItemView, Layer and LayerListListener,
 * plus row callbacks.
 */
package com.norvero.shapicalx.ui.layerList.item;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.layers.Layer;

public interface ItemPresenter extends
		ListenerView<ItemView, Layer, LayerListListener> {
	void onItemSelected(int i);
	void onLayerMoved(int i);
	void onLayerItemClick();
}
