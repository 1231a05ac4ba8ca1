/*
 * Posted by setLoading to show the tip again after it was removed: it clears hideTask, then calls
 * showZoomTip.
 */
package com.norvero.shapicalx.brush.panel;

class ZoomTipRestoreTask implements Runnable {
    final BrushZoomPresenter presenter;

    ZoomTipRestoreTask(BrushZoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.hideTask = null;
        presenter.showZoomTip();
    }
}
