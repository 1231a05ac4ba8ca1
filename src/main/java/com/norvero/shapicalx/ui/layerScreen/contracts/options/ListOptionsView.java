/*
 * Declares an EditablePresenter contract over ListOptionsPresenter that shows a list of LayerItem
 * entries and marks one index as selected.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface ListOptionsView extends EditablePresenter<ListOptionsPresenter> {
    void showItems(List<LayerItem> items);
    void showSelection(int index);
}
