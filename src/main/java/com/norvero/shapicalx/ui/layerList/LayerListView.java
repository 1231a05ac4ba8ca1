/*
 * Calls a presenter makes on the layer list to show or clear layers, update rows, open or hide
 * menus and start drags; LayerListFragment implements them and ignores most of them before its
 * view exists.
 */
package com.norvero.shapicalx.ui.layerList;

import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface LayerListView extends EditablePresenter<LayerListPresenter> {
    void showLayers(List<Layer> layers);
    void clearLayers();
    void setAddMenuVisible(boolean visible);
    void onLayerUpdated(Layer layer, int position);
    void onItemChanged(int position);
    void selectItem(int position);
    void startDrag(int position);
    void onLayerItemClick(int position);
    void showLayerItemMenu(int position);
    void hideLayerItemMenu();
}
