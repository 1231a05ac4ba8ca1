/*
 * Clears the presenter's pending tip, then asks the presenter to show its tip, in that order.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

class ClearPendingRunnable implements Runnable {
    final MaskZoomTipPresenter presenter;

    ClearPendingRunnable(MaskZoomTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pendingTip = null;
        presenter.showTip();
    }
}
