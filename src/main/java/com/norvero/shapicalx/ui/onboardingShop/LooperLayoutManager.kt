/*
 * Lays out a single horizontal row of RecyclerView items, edge to edge from the top. When circular
 * is set, the row wraps from the last adapter item back to the first. onLayoutChildren fills the
 * first screen starting at position 0. Each scrollHorizontallyBy call first lets fill attach at
 * most one new view at the leading edge. It then shifts every child by the scrolled distance and
 * recycles the views that have left the viewport on the trailing side.
 */
package com.norvero.shapicalx.ui.onboardingShop

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State

class LooperLayoutManager : RecyclerView.LayoutManager() {
    // When true, the last item is followed by the first one and vice versa
    private var circular = true

    /**
     * Walks the children from the last one down, so removing a child does not shift the indices
     * still to be visited. For dx > 0 the content moves left, and views whose right edge is past 0
     * are dropped. Otherwise, views whose left edge is beyond the width are dropped.
     */
    private fun recycleOutOfBounds(dx: Int, recycler: Recycler, state: State) {
        for (childNum in childCount - 1 downTo 0) {
            val child = getChildAt(childNum)
            if (child != null) {
                if (dx > 0) {
                    if (child.right < 0)
                        removeAndRecycleView(child, recycler)
                } else {
                    if (child.left > width)
                        removeAndRecycleView(child, recycler)
                }
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: Recycler, state: State): Int {
        val scrolled = fill(dx, recycler, state)
        // fill returns 0 only when there are no children, or when circular is off and no item
        // exists beyond the edge being reached. In those cases the scroll is refused.
        if (scrolled == 0)
            return 0

        // Children move opposite to dx, so a positive dx shifts every child left by that many
        // pixels.
        offsetChildrenHorizontal(-scrolled)
        recycleOutOfBounds(dx, recycler, state)
        return scrolled
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: Recycler, state: State) {
        if (itemCount <= 0) return
        if (state.isPreLayout) return

        // Every layout pass rebuilds from position 0 at anchor 0, so any scroll offset is not kept
        // across layouts.
        detachAndScrapAttachedViews(recycler)
        var currentLeftAnchor = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)

            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            layoutDecorated(view, currentLeftAnchor, 0, currentLeftAnchor + width, height)
            currentLeftAnchor += width

            // Stops once the row passes the right edge. With width 1080 and 400-px items,
            // positions 0, 1 and 2 are placed at 0, 400 and 800, and the loop breaks at anchor
            // 1200.
            if (currentLeftAnchor > getWidth())
                break
        }
    }

    private fun fill(
        dx: Int,
        recycler: Recycler,
        state: State
    ): Int {
        if (dx > 0) {
            val lastChild = getChildAt(childCount - 1) ?: return 0
            // Padding is fixed at 0, so a new item starts exactly at the last child's right edge.
            val lastChildPadding = 0

            val lastChildNum = getPosition(lastChild)
            // Attaches the next item only if the last child's right edge would fall inside the
            // view after moving by dx. For example, right 1200, dx 150 and width 1080 give 1050 <
            // 1080, so a view is laid out starting at 1200.
            if (lastChild.right + lastChildPadding - dx < getWidth()) {
                var nextChild: View? = null
                // At the last adapter position, the next item wraps to position 0 only when
                // circular is set. Otherwise nextChild stays null and fill returns 0.
                if (lastChildNum == getItemCount() - 1) {
                    if (circular)
                        nextChild = recycler.getViewForPosition(0)
                } else {
                    nextChild = recycler.getViewForPosition(lastChildNum + 1)
                }
                if (nextChild == null)
                    return 0

                addView(nextChild)
                measureChildWithMargins(nextChild, 0, 0)
                val width: Int = getDecoratedMeasuredWidth(nextChild)
                val height: Int = getDecoratedMeasuredHeight(nextChild)

                layoutDecorated(
                    nextChild,
                    lastChild.right + lastChildPadding,
                    0,
                    lastChild.right + lastChildPadding + width,
                    height
                )
            }
        } else {
            // is layout scrolling right
            val firstChild: View = getChildAt(0) ?: return 0
            val firstChildPadding = 0
            val firstChildNum = getPosition(firstChild)

            // This branch handles dx <= 0, including 0. A previous item is needed when left - dx
            // >= 0. For example, left -20 with dx -30 gives 10, so the previous item is attached.
            if (firstChild.left - firstChildPadding - dx >= 0) {
                // load view at left
                var previousChild: View? = null
                if (firstChildNum == 0) {
                    if (circular)
                        previousChild = recycler.getViewForPosition(getItemCount() - 1)
                } else {
                    previousChild = recycler.getViewForPosition(firstChildNum - 1)
                }
                if (previousChild == null)
                    return 0

                // Inserting at index 0 keeps child order equal to screen order. The getChildAt(0)
                // and getChildAt(childCount - 1) lookups rely on this.
                addView(previousChild, 0)
                measureChildWithMargins(previousChild, 0, 0)
                val width = getDecoratedMeasuredWidth(previousChild)
                val height = getDecoratedMeasuredHeight(previousChild)

                layoutDecorated(
                    previousChild,
                    firstChild.left - firstChildPadding - width,
                    0,
                    firstChild.left - firstChildPadding,
                    height
                )
            }
        }
        // Reports the whole dx as scrolled. At most one view is added per call, next to the
        // current edge child.
        return dx
    }

    /**
     * Horizontal scrolling is always allowed; vertical scrolling keeps the LayoutManager default
     * of false.
     */
    override fun canScrollHorizontally(): Boolean {
        return true
    }
}
