/*
 * Linear RecyclerView layout manager whose scrolling can be switched off and whose smooth scrolls
 * pass a position-dependent time factor to ScrollableSmoothScroller.
 */
package com.norvero.shapicalx.ui.views.layoutManagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollableLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;
    private float scrollSpeed = 50f;

    public ScrollableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int index) {
        int size = getItemCount();
        // Example: with 10 items, index 8 gives 50/2 = 25 and index 9 gives 50/1 = 50; max keeps
        // the divisor at least 1, so targets nearer the end scroll slower per pixel.
        float speed = scrollSpeed / Math.max(1, size - index);
        RecyclerView.SmoothScroller smoothScroller =
                new ScrollableSmoothScroller(this, recyclerView.getContext(), speed);
        smoothScroller.setTargetPosition(index);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both checks also need scrollEnabled, so setScrollEnabled(false) stops scrolling in
        // either orientation.
        return getOrientation() == LinearLayoutManager.HORIZONTAL && scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return getOrientation() == LinearLayoutManager.VERTICAL && scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
