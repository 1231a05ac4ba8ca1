/*
 * Lets a call to refreshMerges with a flag fixed at construction be queued and run later as a
 * Runnable.
 */
package com.norvero.shapicalx.layers;

public final class ApplyFlagRunnable implements Runnable {
    private final LayerController target;
    private final boolean flag;

    public ApplyFlagRunnable(LayerController target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        target.refreshMerges(flag);
    }
}
