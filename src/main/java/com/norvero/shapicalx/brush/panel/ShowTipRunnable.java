/*
 * Runnable that calls undo() on the given zoom presenter each time it runs.
 */
package com.norvero.shapicalx.brush.panel;

public final class ShowTipRunnable implements Runnable {

    private final BrushZoomPresenter owner;

    public ShowTipRunnable(BrushZoomPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.undo();
    }
}
