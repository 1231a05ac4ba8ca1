/*
 * Delayed task posted by onCreate: it clears hideTask first, so the presenter knows nothing is
 * pending, then shows the tip.
 */
package com.norvero.shapicalx.brush.panel;

class ZoomTipDelayTask implements Runnable {
    final BrushZoomPresenter presenter;

    ZoomTipDelayTask(BrushZoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.hideTask = null;
        presenter.showZoomTip();
    }
}
