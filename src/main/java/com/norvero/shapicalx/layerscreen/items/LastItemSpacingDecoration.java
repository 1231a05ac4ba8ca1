/*
 * Adds top spacing above the adapter's last item so that, when the items are shorter than the
 * RecyclerView, the last one sits at the bottom of the padded area. getItemOffsets takes the free
 * space from calculateRemainingHeight, which subtracts computeItemsHeight from the parent's inner
 * height. computeItemsHeight measures and lays out the last view itself when that view has no
 * height yet.
 */
package com.norvero.shapicalx.layerscreen.items;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int calculateRemainingHeight(RecyclerView parent, View lastView, int itemsCount) {
        int remaining = parent.getHeight() - parent.getPaddingTop()
                - parent.getPaddingBottom() - computeItemsHeight(parent, lastView, itemsCount);
        // Clamped at zero, so a list taller than the parent gets no offset instead of a negative
        // one.
        return remaining < 0 ? 0 : remaining;
    }

    /**
     * Lays the view out at the origin because getHeight comes from layout bounds and stays 0 after
     * measure alone. Width is fixed to the parent width and height is unconstrained, both less the
     * parent's padding, so a WRAP_CONTENT view takes its natural height.
     */
    private void measureAndLayout(View view, ViewGroup parent) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft()
                        + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop()
                        + parent.getPaddingBottom(),
                view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int computeItemsHeight(RecyclerView parent, View lastView, int itemsCount) {
        int childrenToMeasure = Math.min(parent.getChildCount(), itemsCount);
        int res = 0;
        // Adds height plus vertical margins for all but the last counted child, treating them as
        // the items above lastView. Example: parent height 1000 with padding 20 and 20, two
        // 300-pixel children and a 200-pixel last view, none with margins or padding, give 1000 -
        // 40 - 800 = 160.
        for (int i = 0; i < childrenToMeasure - 1; i++) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) parent
                    .getChildAt(i).getLayoutParams();
            res += parent.getChildAt(i).getHeight() + lp.topMargin
                    + lp.bottomMargin;
        }
        int lastViewHeight = lastView.getHeight();
        // A view that has not been laid out reports 0, so it is measured here first.
        if (lastViewHeight == 0) {
            measureAndLayout(lastView, parent);
            lastViewHeight = lastView.getHeight();
        }
        res += lastViewHeight + lastView.getPaddingBottom()
                + lastView.getPaddingTop();
        return res;
    }

    // Pushes the last item down by the height the list leaves free in the parent.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Needs an adapter on the parent; getAdapter() returning null would throw here.
        int itemCount = parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION)
            return;
        if (itemCount - 1 == position) {
            outRect.top = calculateRemainingHeight(parent,
                    view, itemCount);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
