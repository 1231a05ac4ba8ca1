/*
 * Task that reschedules itself to scroll the store carousel 4 pixels every 20 ms (200 pixels per
 * second). It keeps running until its callbacks are removed from the fragment's handler.
 */
package com.norvero.shapicalx.f.store;

class AutoScrollRunnable implements Runnable {
    final StoreFragment storeView;
    AutoScrollRunnable(StoreFragment storeView) {
        this.storeView = storeView;
    }

    @Override
    public void run() {
        storeView.itemsRecycler.scrollBy(4, 0);
        storeView.handler.postDelayed(this, 20);
    }
}
