/*
 * Supplies the zoom tip's bounds from the presenter view's panel rectangle and its subtitle from
 * the zoomTipText string resource. The text is read through the router's context. Both are read
 * from the presenter on each call, so its view and router must be set whenever the tip asks.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class ZoomTipConfigurator extends TipConfigurator {
    final MaskZoomTipPresenter presenter;

    ZoomTipConfigurator(MaskZoomTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Rect getBounds() {
        return presenter.view.getPanelRect();
    }

    @Override
    public String getSubtitle() {
        return presenter.router.getContext().getString(R.string.zoomTipText);
    }
}
