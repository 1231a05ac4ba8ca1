/*
 * Actions the layer-list fragment triggers from its buttons; the presenter is also the
 * LayerListListener that the fragment hands to LayerListAdapter for its rows.
 */
package com.norvero.shapicalx.ui.layerList;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.layerList.item.LayerListListener;

public interface LayerListPresenter extends EditorView<LayerListView>, LayerListListener {
    void openGallery();
    void openUnsplash();
    void addObject();
    void addText();
    void cloneLayer();
    void deleteLayer();
    void unionLayers();
    void toggleVisibility();
    void closeContextMenu();
    void addLayer();
}
