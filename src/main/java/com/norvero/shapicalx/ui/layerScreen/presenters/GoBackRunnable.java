/*
 * Wraps a LayerFillPresenter as a Runnable whose run calls that presenter's goBack, the presenter
 * being fixed at construction.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

public final class GoBackRunnable implements Runnable {
    private final LayerFillPresenter presenter;

    public GoBackRunnable(LayerFillPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        LayerFillPresenter presenter = this.presenter;
        presenter.goBack();
    }
}
