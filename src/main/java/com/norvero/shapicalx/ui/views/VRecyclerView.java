/*
 * RecyclerView that takes over a touch gesture only when it moves far enough vertically in a steep
 * direction. The base class tracks the gesture first, and this class replaces its decision on
 * down, move, up and cancel.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.utils.DisplayConstants;

public class VRecyclerView extends RecyclerView {

    /**
     * Down point scaled by half the view size, shifted by 0.5 and y-flipped, so swipe angles are
     * measured in that normalized space.
     */
    private Point2f normalizedDownPoint = new Point2f();
    private Point2f downPoint = new Point2f();
    private float swipeAngle;
    private boolean intercepting;


    public VRecyclerView(Context context) {
        super(context);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Intercepts only drags that travel far enough vertically at a steep angle.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // The base call keeps RecyclerView's own gesture tracking running; for other actions, such
        // as pointer down, its result is returned unchanged.
        intercepting = super.onInterceptTouchEvent(e);

        final int action = e.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                normalizedDownPoint.set(e.getX(), e.getY());
                downPoint.set(normalizedDownPoint);

                normalizedDownPoint.div(getWidth() / 2.0f, getHeight() / 2.0f).sub(0.5f, 0.5f).mult(1, -1);

                swipeAngle = 0;
                intercepting = false;

                break;

            case MotionEvent.ACTION_MOVE: {

                final int yDiff = (int) Math.abs(e.getY() - downPoint.y);
                final int xDiff = (int) Math.abs(e.getY() - downPoint.x);

                Point2f pos = new Point2f(e.getX(), e.getY());
                pos.div(getWidth() / 2.0f, getHeight() / 2.0f).sub(0.5f, 0.5f).mult(1, -1);
                Point2f swipeVec = pos.subed(normalizedDownPoint);

                Point2f up = new Point2f(0.5f, 0.0f);
                // Angle against (0.5, 0), which points along +x; values strictly between 50 and
                // 130 pass the direction test.
                swipeAngle = Math.abs(swipeVec.angle(up));

                intercepting = ((yDiff > DisplayConstants.scaledTouchSlop) && (swipeAngle > 50 && swipeAngle < 130));

                break;
            }

            case MotionEvent.ACTION_UP: {

                final int yDiff = (int) Math.abs(e.getY() - downPoint.y);
                final int xDiff = (int) Math.abs(e.getY() - downPoint.x);

                // Reuses the angle from the last move; with no move since down it stays 0, so the
                // gesture is not intercepted.
                intercepting = ((yDiff > DisplayConstants.scaledTouchSlop) && (swipeAngle > 50 && swipeAngle < 130));

                break;
            }

            case MotionEvent.ACTION_CANCEL:

                intercepting = false;

                break;
        }

        return intercepting;
    }
}
