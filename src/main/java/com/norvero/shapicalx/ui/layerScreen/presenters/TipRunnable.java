/*
 * Runs the delayed mask zoom tip, clearing the presenter's pending slot first so later cancels
 * skip it.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

class TipRunnable implements Runnable {
    final MaskZoomTipPresenter presenter;

    TipRunnable(MaskZoomTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pendingTip = null;
        presenter.showTip();
    }
}
