/*
 * Declares a contract joining EditorView over PresetView with PositionListener, and adds no
 * methods of its own.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.editor.views.EditorView;

public interface PresetPresenter extends EditorView<PresetView>, PositionListener {
}
