/*
 * Pairs with LayerSettingsView through ListenerView over LayerItem entries with a
 * PositionListener, and adds onOpacityChanged, which takes an int opacity.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.LayerItem;

public interface LayerSettingsPresenter extends ListenerView<LayerSettingsView, LayerItem, PositionListener> {
	void onOpacityChanged(int opacity);
}
