/*
 * Declares the layer list actions. Every int argument is a list position, and the implementation
 * converts it to a layer stack index because the list shows the stack in reverse.
 */
package com.norvero.shapicalx.layers.contract;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.enums.EffectName;

public interface LayerListContract extends EditorView<LayerListView> {

    void selectLayer(int position);

    void showLayersTip();

    void moveLayer(int oldPos, int newPos);

    void openLayerScreen(int position);

    void openEraserScreen(int position);

    void openEffectScreen(EffectName primaryEffect, int position);

    void mergeLayerWithImage(int position);

    void cloneLayer(int position);

    void removeLayer(int position);

    void editLayer(int position);

    void toggleLayerVisibility(int position);

}
