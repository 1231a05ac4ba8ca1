/*
 * Typed as EditablePresenter of LayerScreenPresenter; showLayers passes TextItem entries and
 * selectLayer marks one by position.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.layers.items.TextItem;

import java.util.List;

public interface LayerScreenView extends EditablePresenter<LayerScreenPresenter> {
	void showLayers(List<TextItem> layers);
	void selectLayer(int pos);
}
