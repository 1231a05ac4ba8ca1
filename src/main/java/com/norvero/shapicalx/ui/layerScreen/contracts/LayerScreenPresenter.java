/*
 * Declares no methods of its own; it only joins EditorView over LayerScreenView with
 * PositionListener.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.layers.adapters.PositionListener;

public interface LayerScreenPresenter extends EditorView<LayerScreenView>, PositionListener {
}
