/*
 * Declares an EditablePresenter contract over PresetPresenter whose one added method shows a list
 * of LayerItem presets.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface PresetView extends EditablePresenter<PresetPresenter> {
    void showItems(List<LayerItem> items);
}
