/*
 * Pairs with LayerSelectView through ListenerView over TextItem entries with a PositionListener,
 * and adds an argument-less onLayerConfirmed.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.TextItem;

public interface LayerSelectPresenter extends ListenerView<LayerSelectView, TextItem, PositionListener> {
	void onLayerConfirmed();
}
