/*
 * Pairs with ObjectPresetView through ListenerView over ObjectPreset entries with a
 * PositionListener, and adds an argument-less onSavePreset.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.objects.ObjectPreset;

public interface ObjectPresetPresenter extends ListenerView<ObjectPresetView, ObjectPreset, PositionListener> {
	void onSavePreset();
}
