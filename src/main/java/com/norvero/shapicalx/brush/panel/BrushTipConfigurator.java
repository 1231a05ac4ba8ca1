/*
 * Supplies a tip whose subtitle is the localized tap-to-change text and whose bounds are the
 * anchor rectangle of the owning presenter's view.
 */
package com.norvero.shapicalx.brush.panel;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class BrushTipConfigurator extends TipConfigurator {
    final BrushOptionsPresenter owner;
    BrushTipConfigurator(BrushOptionsPresenter brushOptionsPresenter) {
        super();
        owner = brushOptionsPresenter;
    }

    @Override
    public String getSubtitle() {
        return owner.host.getContext().getString(R.string.tapToChangeTipText);
    }

    @Override
    public Rect getBounds() {
        return owner.view.getAnchorRect();
    }
}
