/*
 * Declares a contract that is both an EditorView over LayerOptionsView and a PositionListener, and
 * adds a refresh call.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.editor.views.EditorView;

public interface LayerOptionsPresenter extends EditorView<LayerOptionsView>, PositionListener {
    void refresh();
}
