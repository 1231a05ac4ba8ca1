/*
 * Turns raw touches on a ShapeMap into scrolling, flings, taps and long presses. onTouch drives
 * each gesture: ACTION_DOWN resets tracking, ACTION_MOVE scrolls the map and updates a smoothed
 * velocity, and ACTION_UP either handles a tap or starts a decelerating fling.
 * MapAnimationListener2 reads and updates this controller's package-visible fling, rotation and
 * damping fields during that fling. Taps and long presses find an item, then report it to the item
 * listener or start a snap-back animation driven by ScrollUpdateListener. Only one animator is
 * kept, and every new animation cancels the previous one.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class MapTouchController implements View.OnTouchListener, View.OnLongClickListener {

    /**
     * A radius of 0 makes every distance count as within the radius, as isWithinTapRadius shows.
     */
    public void setTapRadius(float radius) {
        tapRadius = radius;
    }

    public void tapItem(int index) {

        // -1 means no item was found, so nothing happens.
        if (index == -1) return;
        View v = shapeMap.getChildAt(index);
        MapMath.CartesianPoint c = shapeMap.getOrtho().get(index);
        // The item's getOrtho entry shifted by the current scroll; startSnapBack animates toward
        // the negation of this offset.
        float tx = c.x + shapeMap.getScrollMoveX();
        float ty = c.y + shapeMap.getScrollMoveY();
        // Offset of the child's centre from the map's centre; a child at x=100, 40 wide, in a
        // 400-wide map gives 100 + 20 - 200 = -80.
        float dx = (float) v.getX() + (float) v.getWidth()/2f - (float) shapeMap.getWidth()/2f;
        float dy = (float) v.getY() + (float) v.getHeight()/2f - (float) shapeMap.getHeight()/2f;
        boolean item = isWithinTapRadius(dx, dy);
        if (item) {
            dispatchItemEvent(0, v, index, true);
        }
        else {
            startSnapBack(tx, ty);
            shapeMap.performItemClick(v, index, v.getId());
        }
    }

    public void setShapeMap(ShapeMap shapeMap) {
        this.shapeMap = shapeMap;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public MapTouchController(ShapeMap shapeMap) {
        this.shapeMap = shapeMap;
    }

    private void cancelAnimation() {
        // Any running fling or snap-back is cancelled so that two animators never scroll the map
        // at once.
        if (animator != null) animator.cancel();
    }

    private void handleTap(float x, float y) {
        int i = shapeMap.findClosestItem(x, y);
        tapItem(i);
    }

    // event 0: item clicked, event 1: item selected (long press)
    private void dispatchItemEvent(int event, View view, int index, boolean innerRadius) {
        // Without a listener the event is dropped, and codes other than 0 and 1 are ignored.
        if (itemListener != null) {
            switch (event) {
                case 0:
                    itemListener.onItemClicked(view, index, innerRadius);
                    break;
                case 1:
                    itemListener.onItemSelected(view, index, innerRadius);
                    break;
            }
        }
    }

    private float lastX;
    private float lastY;
    private float currentX;
    private float currentY;
    /**
     * flingX and flingY are package-visible because MapAnimationListener2 checks them each frame.
     */
    float flingY;
    float flingX;
    private float velocityY;
    private float velocityX;
    private long lastEventTime;
    ShapeMap shapeMap = null;
    /**
     * The last animated fling target, shared with MapAnimationListener2 so it can work out
     * per-frame deltas.
     */
    float lastTargetX = 0f;
    float lastTargetY = 0f;
    private long downTime;
    private float totalDx; // horizontal move from tap point
    private float totalDy; // vertical move from tap point
    private ValueAnimator animator = null;
    private OnItemActionListener itemListener = null;
    /**
     * Fling direction in radians, with its sine and cosine cached for MapAnimationListener2;
     * bounces change all three together.
     */
    float rotation;
    float sinRotation;
    float cosRotation;
    /**
     * Factor applied to each fling delta; it is 1 at the start of a fling and negative after an
     * odd number of bounces.
     */
    float damping;
    private float tapRadius = 0f; // radius to ignore item selection

    boolean touching = false;

    private void beginTouch(MotionEvent event) {
        // Clearing every per-gesture value stops a new gesture from inheriting velocity, movement
        // or a long-press flag from the previous one.
        flingY = flingX = velocityY = velocityX = 0;
        lastX = currentX = event.getX();
        lastY = currentY = event.getY();
        totalDx = totalDy = 0f;
        lastEventTime = System.currentTimeMillis();
        // Wall-clock milliseconds are used both for velocity timing and for the hold-time check in
        // startFling.
        downTime = lastEventTime;
        touching = true;
        lastTargetX =  lastTargetY = 0f;
        longPressed = false;
    }

    private void startFling(Interpolator interpolator) {
        // Nearly still releases (at most 10 on both axes) leave any running animation alone.
        if (Math.abs(velocityY) <= 10 && Math.abs(velocityX) <= 10) return;
        // A slow drag that was held for more than 325 ms cancels any animation instead of
        // flinging.
        if (System.currentTimeMillis() - downTime > 325 && Math.abs(velocityX) < 100 && Math.abs(velocityY) < 100) {
            cancelAnimation();
            return;
        }
            // The fling covers half the release velocity; a velocity of 1200 animates targetX
            // toward 600 over 650 ms.
            flingX = velocityX * 0.5f;
            flingY = velocityY * 0.5f;
            // Bounces from an earlier fling must not carry over, so the direction and damping
            // start straight and undamped.
            rotation = 0f;
            cosRotation = 1f;
            sinRotation = 0f;
            damping = 1f;
            PropertyValuesHolder moveDx= PropertyValuesHolder.ofFloat("targetX", flingX);
            PropertyValuesHolder moveDy = PropertyValuesHolder.ofFloat("targetY", flingY);
            cancelAnimation();
            animator = ValueAnimator.ofPropertyValuesHolder(moveDx, moveDy);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new MapAnimationListener2(this));
            animator.setDuration(650);
            animator.start();
    }

    private void trackMove(MotionEvent event) {
        long currentEventTime = System.currentTimeMillis();
        long timeDelta = currentEventTime - lastEventTime;
        lastEventTime = currentEventTime;
        currentX = event.getX();
        currentY = event.getY();
        float dx = currentX - lastX;
        float dy = currentY - lastY;
        totalDx += dx;
        totalDy += dy;
        lastX = currentX;
        lastY = currentY;
        // The velocity is smoothed, with 80% from the new sample and 20% from the previous one;
        // the +1 avoids dividing by zero when events share a millisecond. A dx of 8 over 16 ms
        // gives 8·1000/17·0.8 ≈ 376 plus 0.2 of the old value.
        velocityX = dx * 1000f / (timeDelta + 1) * 0.8f + velocityX * 0.2f;
        velocityY = 1000f * dy / (timeDelta + 1) * 0.8f + velocityY * 0.2f;
        // Scroll steps are truncated to whole units, while totalDx and lastX keep the exact float
        // positions.
        shapeMap.scrollBy((float) (int) dx, (float) (int) dy);
    }

    private boolean isTapCandidate() {
        // A gesture counts as a tap only if its total movement stays within 20 on both axes.
        return !(Math.abs(totalDx) > 20 || Math.abs(totalDy) > 20);
    }

    private boolean isWithinTapRadius(float dx, float dy) {
        float radius = (float) Math.sqrt(dx*dx + dy*dy);
        return radius <= tapRadius || tapRadius == 0f;
    }

    private void startSnapBack(float dx, float dy) {
        // Animates "dx"/"dy" toward the negated offset over 400 ms, with ScrollUpdateListener
        // applying each frame.
        PropertyValuesHolder moveDx= PropertyValuesHolder.ofFloat("dx", -dx);
        PropertyValuesHolder moveDy = PropertyValuesHolder.ofFloat("dy", -dy);
        cancelAnimation();
        animator = ValueAnimator.ofPropertyValuesHolder(moveDx, moveDy);
        animator.addUpdateListener(new ScrollUpdateListener(this));
        animator.setDuration(400);
        animator.start();
    }

    private boolean longPressed = false;

    @Override
    public boolean onLongClick(View view) {
        // The long press is consumed only if the finger has stayed within the tap threshold;
        // longPressed is set anyway so the coming ACTION_UP does not also tap.
        boolean candidate = isTapCandidate();
        longPressed = true;
        float x = lastX;
        float y = lastY;
        int index = shapeMap.findChildAt(x, y);
        if (index != -1 && candidate) {
            View child = shapeMap.getChildAt(index);

            // getWidth()/2 is integer division, so odd widths round down.
            float dx = x - shapeMap.getWidth()/2;
            float dy = y - shapeMap.getHeight()/2;
            boolean inRadius = isWithinTapRadius(dx, dy);
            dispatchItemEvent(1, child, index, inRadius);
            startSnapBack(x - shapeMap.getWidth()/2, y - shapeMap.getHeight()/2);
        }
        return candidate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the view run its own touch handling, which is what produces
        // onLongClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackMove(event);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A short release taps unless a long press already fired; a longer move starts a
                // fling.
                if (isTapCandidate()) {
                    if (!longPressed) handleTap(event.getX(), event.getY());
                }
                else
                    startFling(new DecelerateInterpolator());
                break;
        }
        return false;
    }
}
