/*
 * A RecyclerView that takes over only gestures that move mostly sideways. On each event it first
 * lets RecyclerView run its own check, then replaces that answer. On down it records the start
 * point and never intercepts. On move and up it intercepts only when the horizontal travel exceeds
 * the system touch slop and the travel's angle from horizontal is at most 50 or at least 130.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.utils.DisplayConstants;

public class HRecyclerView extends RecyclerView {

    private Point2f downPoint = new Point2f(),
            initialPoint = new Point2f();
    private boolean intercepting;
    private float lastAngle;

    public HRecyclerView(Context context) {
        super(context);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        intercepting = super.onInterceptTouchEvent(ev);

        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_DOWN :
                downPoint.set(ev.getX(), ev.getY());
                initialPoint.set(downPoint);

                // Divides by half the size, shifts by 0.5 and flips y so upward motion is
                // positive. Only differences from later points are used, so the shift cancels out.
                // With width 200, x 150 maps to 1.0.
                downPoint
                        .div(cx, cy)
                        .sub(0.5f, 0.5f)
                        .mult(1, -1);

                lastAngle = 0;
                // Never intercepts on down, so children still receive the press.
                intercepting = false;
            break;

            case MotionEvent.ACTION_MOVE :
                float yShift = Math.abs(ev.getY() - initialPoint.y);
                int xShift = (int) Math.abs(ev.getX() - initialPoint.x);

                Point2f currPoint = new Point2f(ev.getX(), ev.getY())
                        .div(cx, cy)
                        .sub(0.5f, 0.5f)
                        .mult(1, -1);

                // The absolute value of Point2f.angle between the travel vector and a horizontal
                // vector. The tests below read values of at most 50 or at least 130 as sideways.
                lastAngle = Math.abs(currPoint.subed(downPoint).angle(new Point2f(0.5f, 0)));

                // With a slop of 8, a 20 px move at angle 30 intercepts, while a 20 px move at
                // angle 90 does not.
                intercepting = xShift > DisplayConstants.scaledTouchSlop && (lastAngle <= 50 || lastAngle >= 130);
            break;

            case MotionEvent.ACTION_UP :
                yShift = Math.abs(ev.getY() - initialPoint.y);
                xShift = (int) Math.abs(ev.getX() - initialPoint.x);

                // Up reuses the angle from the last move. With no move since down that angle is 0,
                // so only the horizontal distance decides.
                intercepting = xShift > DisplayConstants.scaledTouchSlop && (lastAngle <= 50 || lastAngle >= 130);
            break;

            case MotionEvent.ACTION_CANCEL :
                intercepting = false;
        }
        return intercepting;
    }
}
