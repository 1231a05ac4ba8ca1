/*
 * Supplies the undo-and-redo tip, worded by undoAndRedoTipText, over one rectangle that spans both
 * buttons.
 */
package com.norvero.shapicalx.editor.presenters;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class UndoTipConfigurator extends TipConfigurator {
    final UndoRedoPresenterImpl presenter;

    UndoTipConfigurator(UndoRedoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Rect getBounds() {
        // The combined rectangle runs from the undo button's left to the redo button's right,
        // takes its top and bottom from the undo button alone, then goes through makeTipBounds.
        final Rect uBounds = presenter.view.getUndoButtonBounds();
        final Rect rBounds = presenter.view.getRedoButtonBounds();
        return presenter.makeTipBounds(
                new Rect(uBounds.left, uBounds.top, rBounds.right, uBounds.bottom));
    }

    @Override
    public String getSubtitle() {
        return presenter.host.getContext().getString(R.string.undoAndRedoTipText);
    }
}
