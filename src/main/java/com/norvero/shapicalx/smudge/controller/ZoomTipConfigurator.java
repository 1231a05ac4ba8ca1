/*
 * Supplies the zoom tip's content: the zoomTipText string, resolved through the owner's router
 * context, and bounds equal to the owner's view panel rectangle.
 */
package com.norvero.shapicalx.smudge.controller;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class ZoomTipConfigurator extends TipConfigurator {

    final SmudgeZoomTipController owner;

    ZoomTipConfigurator(SmudgeZoomTipController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getSubtitle() {
        return owner.router.getContext().getString(R.string.zoomTipText);
    }

    @Override
    public Rect getBounds() {
        return owner.view.getPanelRect();
    }
}
