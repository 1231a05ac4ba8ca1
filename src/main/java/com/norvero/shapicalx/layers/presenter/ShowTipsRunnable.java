/*
 * Runs once the delay set in onCreate has passed, clearing pendingTip first so onDestroy can tell
 * it has run. With more than two layers it tries the hold-and-drag tip. With more than one layer
 * it refreshes the layers once while showSwipeMenuDemo is set, clearing that preference, and
 * otherwise tries the layers message.
 */
package com.norvero.shapicalx.layers.presenter;

class ShowTipsRunnable implements Runnable {

    final LayerListPresenterImpl presenter;

    ShowTipsRunnable(LayerListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pendingTip = null;
        if (presenter.layerStack.getLayers().size() > 2) {
            presenter.showHoldAndDragTip();
        }
        if (presenter.layerStack.getLayers().size() > 1) {
            if (presenter.preferences.getBoolean("showSwipeMenuDemo")) {
                presenter.preferences.setBoolean("showSwipeMenuDemo", false);
                presenter.view.refreshLayers();
            } else {
                presenter.showLayersMsgTip();
            }
        }
    }
}
