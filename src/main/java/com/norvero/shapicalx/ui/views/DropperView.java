/*
 * Draws a movable ring marker with a centre crosshair and lets the user drag it by moving a finger
 * anywhere in the view, relative to where the touch started. The ring uses the colour handed in
 * through setColor; the view itself reads no pixels. Each down, move and up is reported to the
 * DropperListener with this view, from which the listener can read getPos and getColor. The marker
 * starts at the horizontal centre, a quarter of the way down, and returns there on resize or
 * resetPosition.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.utils.Utils;

public class DropperView extends View implements View.OnTouchListener {
    public interface DropperListener {
        void onDown(DropperView dropper);
        void onMove(DropperView dropper);
        void onUp(DropperView dropper);
    }

    private float radius;
    private float borderWidth;
    private float ringWidth;
    private float crosshairGap;
    private float crosshairLength;

    private Paint paint;

    /**
     * position is the marker centre in view pixels. touchPoint and lastTouchPoint hold the current
     * and previous touch, and their difference drives the drag.
     */
    private Point2f position;
    private Point2f touchPoint;
    private Point2f lastTouchPoint;
    private int color = Color.RED;

    private DropperListener dropperListener;

    public DropperView(Context context) {
        super(context);
        position = new Point2f();
        touchPoint = new Point2f();
        lastTouchPoint = new Point2f();

        // Both constructors set the same sizes, each a dp value passed through Utils.dpToPx.
        radius = Utils.dpToPx(30f);
        borderWidth = Utils.dpToPx(1f);
        ringWidth = Utils.dpToPx(6f);
        crosshairGap = Utils.dpToPx(2f);
        crosshairLength = Utils.dpToPx(6f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setOnTouchListener(this);
    }

    public DropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        position = new Point2f();
        touchPoint = new Point2f();
        lastTouchPoint = new Point2f();

        radius = Utils.dpToPx(30f);
        borderWidth = Utils.dpToPx(1f);
        ringWidth = Utils.dpToPx(6f);
        crosshairGap = Utils.dpToPx(2f);
        crosshairLength = Utils.dpToPx(6f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setOnTouchListener(this);
    }

    public void resetPosition() {
        position.set(getWidth() / 2f, getHeight() / 4f);
    }

    public int getColor() {
        return color;
    }

    public Point2f getPos() {
        // Returns the live field, which later drags and resets update in place.
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawOval(position.x - radius, position.y - radius, position.x + radius, position.y + radius, paint);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);

        // Thin white borders trace the ring's inner and outer edges. Example: radius 30 and ring
        // width 6 put them at 27 and 33.
        float ringInnerRadius = radius - ringWidth / 2f;
        float ringOuterRadius = radius + ringWidth / 2f;

        canvas.drawOval(position.x - ringInnerRadius, position.y - ringInnerRadius,
                position.x + ringInnerRadius, position.y + ringInnerRadius, paint);
        canvas.drawOval(position.x - ringOuterRadius, position.y - ringOuterRadius,
                position.x + ringOuterRadius, position.y + ringOuterRadius, paint);

        // Each crosshair arm runs from crosshairGap to crosshairLength off the centre, leaving the
        // exact point uncovered.
        canvas.drawLine(position.x, position.y - crosshairGap, position.x, position.y - crosshairLength, paint);
        canvas.drawLine(position.x, position.y + crosshairGap, position.x, position.y + crosshairLength, paint);
        canvas.drawLine(position.x - crosshairGap, position.y, position.x - crosshairLength, position.y, paint);
        canvas.drawLine(position.x + crosshairGap, position.y, position.x + crosshairLength, position.y, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        position.set(w / 2f, h / 4f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        touchPoint.set(e.getX(), e.getY());

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dropperListener != null)
                    dropperListener.onDown(this);
                break;
            case MotionEvent.ACTION_UP:
                if (dropperListener != null)
                    dropperListener.onUp(this);
                break;
            // A second finger is reported as an up, and the method returns false before
            // lastTouchPoint is updated.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dropperListener != null)
                    dropperListener.onUp(this);
                return false;
            case MotionEvent.ACTION_MOVE:
                // The marker moves by the finger's change since the last event. A touch anywhere
                // in the view therefore drags it, and it does not jump to the finger.
                Point2f deltaPos = new Point2f(touchPoint.x - lastTouchPoint.x, touchPoint.y - lastTouchPoint.y);
                position.add(deltaPos.x, deltaPos.y);
                invalidate();

                if (dropperListener != null)
                    dropperListener.onMove(this);
                break;
        }

        // Recorded after every handled event, including the down, so the first move measures from
        // the down point.
        lastTouchPoint.set(touchPoint);

        return true;
    }

    public void setColor(int value) {
        this.color = value;
        invalidate();
    }

    public void setDropperViewListener(DropperListener dropperListener) {
        this.dropperListener = dropperListener;
    }
}
