/*
 * Presenter side of the adjustments list, bound to AdjustmentsView and told which list position
 * was picked.
 */
package com.norvero.shapicalx.adjustments.contracts;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.layers.adapters.PositionListener;

public interface AdjustmentsPanel
        extends EditorView<AdjustmentsView>, PositionListener {
}
