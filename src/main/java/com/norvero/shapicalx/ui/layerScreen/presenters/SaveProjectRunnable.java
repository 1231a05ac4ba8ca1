/*
 * Wraps a LayerFillPresenter as a Runnable that calls the presenter's saveProject on each run; the
 * presenter is fixed at construction.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

public final class SaveProjectRunnable implements Runnable {
    private final LayerFillPresenter presenter;

    public SaveProjectRunnable(LayerFillPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        LayerFillPresenter presenter = this.presenter;
        presenter.saveProject();
    }
}
