/*
 * Supplies the reset tip: its rectangle is the reset button bounds from the presenter's view
 * passed through makeTipBounds, and its subtitle is the resetTipText string.
 */
package com.norvero.shapicalx.editor.presenters;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class ResetTipConfigurator extends TipConfigurator {
    final UndoRedoPresenterImpl presenter;

    ResetTipConfigurator(UndoRedoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Rect getBounds() {
        return presenter.makeTipBounds(presenter.view.getResetButtonBounds());
    }

    @Override
    public String getSubtitle() {
        return presenter.host.getContext().getString(R.string.resetTipText);
    }
}
