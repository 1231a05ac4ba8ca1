/*
 * Wraps a LayerFillPresenter as a Runnable that calls the presenter's toggleEraser on each run;
 * the presenter is fixed at construction.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

public final class ToggleEraserRunnable implements Runnable {
    private final LayerFillPresenter presenter;

    public ToggleEraserRunnable(LayerFillPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        LayerFillPresenter presenter = this.presenter;
        presenter.toggleEraser();
    }
}
