/*
 * Runnable that calls redo() on the given zoom presenter each time it runs.
 */
package com.norvero.shapicalx.brush.panel;

public final class HideTipRunnable implements Runnable {

    private final BrushZoomPresenter owner;

    public HideTipRunnable(BrushZoomPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.redo();
    }
}
