/*
 * Touch listener that stops the carousel's auto-scroll at the first touch. Nothing here restarts
 * it.
 */
package com.norvero.shapicalx.f.store;

import android.view.MotionEvent;
import android.view.View;

class StoreTouchListener implements View.OnTouchListener {
    final StoreFragment storeView;
    StoreTouchListener(StoreFragment storeView) {
        this.storeView = storeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        storeView.handler.removeCallbacks(storeView.autoScrollTask);
        // Returning false leaves the event to the RecyclerView, so manual scrolling still works.
        return false;
    }
}
