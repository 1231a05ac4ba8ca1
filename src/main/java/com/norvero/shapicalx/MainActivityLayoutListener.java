/*
 * On every global layout pass of the observed view tree, asks the activity to fit its layout to
 * the currently visible frame.
 */
package com.norvero.shapicalx;

import android.view.ViewTreeObserver;

class MainActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    MainActivityLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.adjustLayoutToVisibleFrame();
    }
}
