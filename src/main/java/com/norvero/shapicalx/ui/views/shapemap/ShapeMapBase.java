/*
 * AdapterView that places one child per adapter item on points from ShapeLayoutHelper, a warped
 * hexagonal grid that gives each point a scale. setAdapter builds the grid and clears the radius;
 * onLayout creates the children, and computeRadius lays each on the point of the same index and,
 * while no radius exists, turns their extent into a scroll limit that scrollBy enforces before
 * recomputing points.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norvero.shapicalx.Styleables;

public class ShapeMapBase<T extends Adapter> extends AdapterView<T> {

    //Child w/h
    protected int itemSize = 0; //px
    //Multiplier for the distance between neighbouring items
    protected int itemsDistance = 0;
    /**
     * Reference distance passed to ShapeLayoutHelper for the warp, not the scroll limit held in
     * radius.
     */
    protected int centerRadius = 0;
    protected Rect hitRect;
    //Alpha applied to the visible items
    protected float zoom = 1f;
    //Actual coordinates of honeycomb points
    protected ShapeLayoutHelper layout = new ShapeLayoutHelper();

    protected T adapter;

    /**
     * The map's own offset in pixels; += from a float truncates, so a move of 0.7 from 0 leaves 0.
     */
    protected int scrollX = 0;
    protected int scrollY = 0;
    /**
     * Scroll limit; 0 means not yet computed for the current adapter.
     */
    protected float radius;

    public ShapeMapBase(Context c) {
        super(c);
    }

    public ShapeMapBase(Context c, AttributeSet attrs) {
        super(c, attrs);

        TypedArray styleAttrs = c.obtainStyledAttributes(attrs,
                Styleables.ShapeAdapterView, 0, 0);

        try {
            // Positions in Styleables.ShapeAdapterView: 2 center radius, 1 item distance, 0 item
            // size, with defaults in raw pixels.
            centerRadius = styleAttrs.getDimensionPixelSize(2, 160);
            itemsDistance = styleAttrs.getDimensionPixelSize(1, 140);
            itemSize = styleAttrs.getDimensionPixelSize(0, 100);
        } finally {
            styleAttrs.recycle();
        }
        init();
    }

    public ShapeMapBase(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    private void positionChild(MapMath.CartesianPoint p, View child) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        // Example: width 600 keeps items with |x| below 400 though the edge is at 300, so items
        // just off-screen stay laid out; farther ones are made INVISIBLE.
        if (Math.abs(p.x) < getWidth()/1.5 && Math.abs(p.y) < getHeight()/1.5) {

            if (child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
            child.layout((int) p.x + (getWidth()/2) - (childWidth/2),
                    (int) p.y + (getHeight()/2) - (childHeight/2),
                    (int) p.x + (getWidth()/2) + (childWidth/2),
                    (int) p.y + (getHeight()/2) + (childHeight/2));
            // Scale comes from z set by ShapeLayoutHelper; alpha comes from zoom, driven by the
            // entry animation.
            child.setScaleX(p.z);
            child.setScaleY(p.z);
            child.setAlpha(zoom);
        } else {
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps half the largest corner distance from the view's top-left origin, counting the left
     * side only through the nearer of its two corners, if that beats the current radius. Example:
     * right 500, bottom 450, left -100, top -50 give max(502.5, 672.7, min(461.0, 111.8)) = 672.7,
     * so radius becomes about 336.3.
     */
    private void updateRadius(float right, float bottom, float left, float top) {
        float dx, dy, computed;
        dx = right * right;
        dy = top * top;
        computed = (float) Math.sqrt(dx + dy);
        dy = bottom * bottom;
        computed = (float) Math.max(computed, Math.sqrt(dx + dy));
        dx = left * left;
        computed = (float) Math.max(computed, Math.min(Math.sqrt(dx + dy), Math.sqrt(dx + top * top)));

        if (computed/2 > radius) {
            radius = computed/2;
        }
    }

    //Does the current scroll move outside of radius?
    protected int isBeyondRadius() {
        // Scroll length plus the distance from center to a point a third of the way to the corner.
        // Example: 600x600, scroll (100, 0), radius 336 gives 100 + 282.8 > 336, so 1; with radius
        // 0 any view at least 3 px wide or high returns 1.
        double currentDist, currentToEdge;
        int dx = scrollX * scrollX;
        int dy = scrollY * scrollY;
        currentDist = Math.sqrt(dx + dy);
        currentToEdge = Math.sqrt((getWidth()/3) * (getWidth()/3) + (getHeight()/3) * (getHeight()/3));
        return (float) (currentDist + currentToEdge) > radius ? 1 : 0;
    }

    //Used for smooth scrolling
    protected int scrollBy(float moveX, float moveY) {
        int prevScrollX = scrollX;
        int prevScrollY = scrollY;
        scrollX += moveX;
        scrollY += moveY;
        int checkRes = isBeyondRadius();
        if (checkRes > 0) {
            //Restore previous values
            scrollY = prevScrollY;
            scrollX = prevScrollX;
        }

        // Runs even when the move was rejected or zero, which MapRelayoutRunnable relies on.
        updateLayout(centerRadius, itemsDistance, scrollX, scrollY);

        requestLayout();
        return checkRes;
    }

    protected void updateLayout(float radius, float itemDistance, float scrollOffsetX, float scrollOffsetY) {
        layout.layoutPoints(radius, itemDistance, scrollOffsetX, scrollOffsetY);
    }


    //Configure out parameters
    public void configure(int radius, int distance, int itemSize) {
        itemsDistance = distance;
        centerRadius = radius;
        this.itemSize = itemSize;
        // Each call adds a new one-shot listener that lays points out at zero offset after the
        // next layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this));
    }

    protected void addItem(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        addViewInLayout(view, -1, params, true);
        view.measure(View.MeasureSpec.EXACTLY | itemSize, View.MeasureSpec.EXACTLY | itemSize);
    }

    //Override to e.g. link items to the map
    protected void init() {

    }

    //Checks whether radius already exists (has been computed recently)
    //Used in computeRadius
    protected boolean hasRadius() {
        return radius != 0;
    }

    //Used to update radius/restrict scrolling
    protected void computeRadius() {
        // Bounds start at 0 and use view coordinates, points shifted by half the view size, so
        // they always include the view's top-left corner.
        float left = 0, right = 0, top = 0, bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MapMath.CartesianPoint point = layout.getPoints().get(i);

            positionChild(point, child);

            // Extents are gathered only while no radius exists; afterwards updateRadius gets all
            // zeros and leaves radius as is until setAdapter clears it.
            if (!hasRadius()) {
                if (point.x + getWidth()/2 > right) {
                    right = point.x + getWidth()/2;
                }
                if (point.x + getWidth()/2 < left) {
                    left = point.x + getWidth()/2;
                }
                if (point.y + getHeight()/2 > bottom) {
                    bottom = point.y + getHeight()/2;
                }
                if (point.y + getHeight()/2 < top) {
                    top = point.y + getHeight()/2;
                }
            }
        }
        updateRadius(right, bottom, left, top);
    }

    public void recenter() {
        // Resets scrollX and scrollY and lays out at zero offset.
        scrollX = 0;
        scrollY = 0;
        updateLayout(centerRadius, itemsDistance, 0, 0);
        requestLayout();
        postDelayed(new MapRelayoutRunnable(this), 100L);
    }

    //Runs after a new adapter is set
    protected void startAnimation() {
        // One second from 0 to 1; each frame goes to MapAnimationListener.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new MapAnimationListener(this));
        anim.addListener(new MapAnimatorAdapter(this));
        anim.setDuration(1000L);
        anim.start();
    }

    @Override
    public T getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean withChanged, int left, int top, int right, int bottom) {
        super.onLayout(withChanged, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Children are built only when none exist, which after setAdapter's removeAllViewsInLayout
        // means once per adapter.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View viewFromAdapter = adapter.getView(i, null, this);
                addItem(viewFromAdapter);
            }
        }
        computeRadius();
    }

    @Override
    public void setAdapter(T adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        ItemOrderComparator orderCompare = new ItemOrderComparator(this);

        // The adapter must not be null here; positions come from its count before the animation
        // starts and radius is cleared.
        layout.buildPositions(adapter.getCount(), orderCompare);

        startAnimation();

        radius = 0;
    }

    @Override
    public void setSelection(int pos) {

    }
}
