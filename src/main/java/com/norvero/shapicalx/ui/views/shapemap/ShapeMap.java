/*
 * Shape map with touch handling and item lookup. Each constructor creates a MapTouchController,
 * which init() registers for touches and long clicks. After the first layout with a radius a copy
 * of the item points is kept; findClosestItem matches scroll-shifted touch points against that
 * copy, while findChildAt hit-tests the laid-out children.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import java.util.ArrayList;

public class ShapeMap extends ShapeMapBase {

    //Only holds after layout
    private int childHeight = 0, childWidth = 0;
    /**
     * Null until taken and again after setAdapter; findClosestItem reads it.
     */
    private ArrayList<MapMath.CartesianPoint> orthoPoints = null;
    private MapTouchController gestureHandler;

    public ShapeMap(Context context) {
        super(context);

        // Created before init() so the listeners it registers are not null.
        gestureHandler = new MapTouchController(this);
        init();
    }

    public ShapeMap(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureHandler = new MapTouchController(this);
        init();
    }

    public ShapeMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        gestureHandler = new MapTouchController(this);
        init();
    }

    @Override
    protected void updateLayout(float radius, float itemsDistance, float moveX, float moveY) {
        super.updateLayout(radius, itemsDistance, moveX, moveY);

        if (hasRadius() && orthoPoints == null) {
            // Taken at the first layout after a radius exists. Later scrolls leave it unchanged;
            // setAdapter clears it, so a new adapter's items are taken again.
            orthoPoints = (ArrayList<MapMath.CartesianPoint>)layout.getPoints().clone();
        }
    }

    //Finds the item closest to point (x,y) and returns its index
    int findClosestItem(float x, float y) {
        //Shift center
        x -= getWidth()/2;
        y -= getHeight()/2;
        // Example: view 400x400, touch (250, 180), scroll (10, 0) gives (40, -20) in map terms;
        // points farther than twice radius are never chosen and index 0 is the fallback.
        float closest = radius*2;
        int res = 0;

        for(int i = 0; i < getOrtho().size(); ++i) {
            float pX = ((MapMath.CartesianPoint)getOrtho().get(i)).x;
            float pY = ((MapMath.CartesianPoint)getOrtho().get(i)).y;
            float dX = Math.abs(pX - (x - scrollX));
            float dY = Math.abs(pY - (y - scrollY));
            float dist = (float)Math.sqrt(dX*dX + dY*dY);
            if (closest > dist) {
                res = i;
                closest = dist;
            }
        }
        return res;
    }

    @Override
    protected void init() {
        super.init();
        setOnTouchListener(gestureHandler);
        setOnLongClickListener(gestureHandler);
    }

    /**
     * Index of the first child whose hit rectangle holds the point, or -1; hitRect is reused
     * across calls.
     */
    int findChildAt(float x, float y) {
        if (hitRect == null)
            hitRect = new Rect();
        int count = getChildCount();

        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void computeRadius() {
        super.computeRadius();
        //Get first child's dimensions (all are equal)
        if (adapter.getCount() > 0 && (childWidth == 0 || childHeight == 0)) {
            // Only while a size is still 0; addItem measures every child at exactly itemSize.
            childHeight = getChildAt(0).getHeight();
            childWidth = getChildAt(0).getWidth();
        }
    }

    public int getItemSize() {
        return itemSize;
    }

    public int getItemsDistance() {
        return itemsDistance;
    }

    public int getMapCenterRadius() {
        return centerRadius;
    }

    ArrayList<MapMath.CartesianPoint> getOrtho() {
        return orthoPoints;
    }

    public float getRadius() {
        return radius;
    }

    public int getScrollMoveX() {
        return scrollX;
    }

    public int getScrollMoveY() {
        return scrollY;
    }

    @Override
    public View getSelectedView() {
        try {
            // Hit-tests the view center moved by the scroll offset; findChildAt's -1 or any
            // exception gives null.
            return getChildAt(findChildAt(scrollX + getWidth() / 2, scrollY + getHeight() / 2));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        orthoPoints = null;
        gestureHandler.setShapeMap(this);
    }

    /**
     * 0 or more sets the tap radius directly; -1 gives half the center radius and -2 all of it,
     * e.g. 80 or 160 for 160. The int cast makes -1.5 act as -1; other negatives change nothing.
     */
    public void setClickableRadius(float radius) {
        if (radius >= 0)
            gestureHandler.setTapRadius(radius);

        switch((int)radius) {
            case -1:
                gestureHandler.setTapRadius(getMapCenterRadius()*0.5f);
                break;
            case -2:
                gestureHandler.setTapRadius((float) getMapCenterRadius());
                break;
        }
    }

    /**
     * Read when addItem measures new items; existing children keep their size.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Read at the next point computation; nothing is relaid out here.
     */
    public void setItemsDistance(int space) {
        itemsDistance = space;
    }

    public void setMapCenterRadius(int radius) {
        this.centerRadius = radius;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        gestureHandler.setItemListener(listener);
    }

    @Override
    public void setSelection(int pos) {
        // The controller handles the position as a tap first; the base setSelection does nothing.
        gestureHandler.tapItem(pos);
        super.setSelection(pos);
    }

}
