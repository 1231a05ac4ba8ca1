/*
 * Supplies the zoom tip's text from the zoomTipText string resource and uses the presenter view's
 * panel rectangle as the tip's bounds.
 */
package com.norvero.shapicalx.brush.panel;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;

class ZoomTipConfigurator extends TipConfigurator {
    final BrushZoomPresenter presenter;

    ZoomTipConfigurator(BrushZoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getSubtitle() {
        return presenter.router.getContext().getString(R.string.zoomTipText);
    }

    @Override
    public Rect getBounds() {
        return presenter.view.getPanelRect();
    }
}
