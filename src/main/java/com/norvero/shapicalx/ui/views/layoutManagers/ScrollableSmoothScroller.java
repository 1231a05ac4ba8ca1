/*
 * Smooth scroller whose time per pixel is set by a factor from its creator rather than the
 * LinearSmoothScroller default.
 */
package com.norvero.shapicalx.ui.views.layoutManagers;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Implementation of LinearSmoothScroller that can change scrolling speed.
 */
class ScrollableSmoothScroller extends LinearSmoothScroller {
    final ScrollableLinearLayoutManager manager;
    final float speedFactor;

    ScrollableSmoothScroller(ScrollableLinearLayoutManager manager, Context context, float speedFactor) {
        super(context);
        this.manager = manager;
        this.speedFactor = speedFactor;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns milliseconds per pixel: factor 25 at 480 dpi gives about 0.052 ms, so a larger
        // factor or lower density means a slower scroll.
        return speedFactor / displayMetrics.densityDpi;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        PointF point = super.computeScrollVectorForPosition(targetPosition);

        return point;
    }
}
