/*
 * Supplies the new-segment tip: its rectangle is the new-segment button bounds from the
 * presenter's view passed through makeTipBounds, and its subtitle is the newSegmentTipText string.
 */
package com.norvero.shapicalx.editor.presenters;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class NewSegmentTipConfigurator extends TipConfigurator {
    final UndoRedoPresenterImpl presenter;

    NewSegmentTipConfigurator(UndoRedoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Rect getBounds() {
        return presenter.makeTipBounds(presenter.view.getNewSegmentButtonBounds());
    }

    @Override
    public String getSubtitle() {
        return presenter.host.getContext().getString(R.string.newSegmentTipText);
    }
}
