/*
 * Declares an EditablePresenter contract over LayerOptionsPresenter whose one added method shows a
 * list of LayerItem effects.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface LayerOptionsView extends EditablePresenter<LayerOptionsPresenter> {
    void showEffects(List<LayerItem> items);
}
