/*
 * Delivers a hit-test result by calling the parent HitTestTask's callback with the layer index
 * that was found.
 */
package com.norvero.shapicalx.layers;

class ProgressApplier implements Runnable {
    final HitTestTask parent;
    final int index;

    ProgressApplier(HitTestTask x, int i) {
        parent = x;
        index = i;
    }

    @Override
    public void run() {
        parent.callback.onIndex(index);
    }
}
