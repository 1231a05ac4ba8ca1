/*
 * Lets a call to convertToRaster on a LayerController be queued and run later as a Runnable.
 */
package com.norvero.shapicalx.layers;

public final class RefreshRunnable implements Runnable {
    private final LayerController target;

    public RefreshRunnable(LayerController target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.convertToRaster();
    }
}
