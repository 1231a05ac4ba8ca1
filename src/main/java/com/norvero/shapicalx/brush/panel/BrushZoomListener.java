/*
 * Callback that BrushZoomPresenter.showModel installs on a BrushPainter touch handler; every call
 * enables the undo button, whatever object it receives.
 */
package com.norvero.shapicalx.brush.panel;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class BrushZoomListener implements ObjectCallback {
    final BrushZoomPresenter presenter;

    BrushZoomListener(BrushZoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        presenter.view.setUndoEnabled(true);
    }
}
