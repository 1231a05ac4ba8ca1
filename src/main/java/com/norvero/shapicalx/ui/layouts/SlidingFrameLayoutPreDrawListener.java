/*
 * Applies a SlidingFrameLayout's saved y fraction on the first pre-draw, then removes itself.
 * Returning true lets drawing go ahead.
 */
package com.norvero.shapicalx.ui.layouts;

import android.view.ViewTreeObserver;

class SlidingFrameLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SlidingFrameLayout layout;

    SlidingFrameLayoutPreDrawListener(SlidingFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        // The stored listener is this instance, so it runs only once.
        this.layout.getViewTreeObserver().removeOnPreDrawListener(this.layout._preDrawListener);
        this.layout.setYFraction(this.layout._yFraction);
        return true;
    }

}
