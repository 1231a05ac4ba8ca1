/*
 * Declares what the layer list view accepts: the full list, a refresh, selection changes by list
 * position and the insertion of a single layer.
 */
package com.norvero.shapicalx.layers.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.layers.Layer;

import java.util.List;

public interface LayerListView extends EditablePresenter<LayerListContract> {

    void setLayers(List<Layer> layers);

    void refreshLayers();

    void clearLayerSelection(int position);

    void setSelectedIndex(int selectedIndex);

    void addLayer(Layer layer, int position);

}
