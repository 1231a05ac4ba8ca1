/*
 * Shows two draggable gradient handles, filled with color1 and color2 and joined by a white line,
 * in coordinates centred on the view. Callers pass endpoints in their own units through setStart
 * and setEnd, which scale by halfSize / scale. EndPointsChangeListener gets them back with the
 * inverse factor after each drag step. A touch down picks the handle within hitRadius, moves then
 * drag it according to the gradient type, and a quick release reports the handle to
 * PointSelectListener. setSizeAndScale has to run before setStart or setEnd, since both read
 * halfSize and scale.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.utils.Utils;

public class GradientLine extends View implements View.OnTouchListener {
    public interface EndPointsChangeListener {
        void onEndPointsChanged(Point2f start, Point2f end);
    }

    public interface PointSelectListener {
        void onPointSelected(PointType point);
    }

    public enum PointType { START, END, NONE }

    /**
     * maxRadius, set in onLayout, bounds where touches may land. halfSize, set in setSizeAndScale,
     * converts between caller units and pixels.
     */
    private float maxRadius, halfSize;
    // Pixel sizes as GradientLineV2's defaults: nothing else sets them.
    private float circleRadius = 15;
    private float ringStrokeWidth = 4;
    private float lineStrokeWidth = 5;
    private float hitRadius = 30;

    private HSL color1 = new HSL(0, 0.5f, 0.5f);
    private HSL color2 = new HSL(180f, 0.5f, 0.5f);

    /**
     * Endpoints in pixels relative to the view centre, with y pointing down.
     */
    private Point2f startPoint = new Point2f(0, -0.5f);
    private Point2f endPoint = new Point2f(0, 0.5f);
    private Point2f touchDownPoint = new Point2f();

    private float scale;
    private GradientType gradientType = GradientType.LINEAR;
    private PointType activePoint = PointType.NONE;
    private TransformMatrix transform = TransformMatrix.createIdentity();
    private EndPointsChangeListener endPointsListener;
    private PointSelectListener pointSelectListener;
    private Paint paint = new Paint();
    private boolean isDragging = false;
    /**
     * Wall-clock time of the last ACTION_DOWN, used both by the tap filter on move and by the tap
     * test on up.
     */
    private long lastDownTime;

    public GradientLine(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public GradientLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setColor1(HSL value) {
        color1.set(value);
    }

    public void setColor2(HSL value) {
        color2.set(value);
    }

    public void setEnd(Point2f value) {
        endPoint.set(value);
        // Example: halfSize 200 and scale 1 turn (0, 0.5) into (0, 100), 100 px below the centre.
        endPoint.mult(halfSize / scale);
    }

    public void setGradientType(GradientType value) {
        gradientType = value;
    }

    public void setOnEndPointsChangeListener(EndPointsChangeListener listener) {
        endPointsListener = listener;
    }

    public void setOnPointSelectListener(PointSelectListener listener) {
        pointSelectListener = listener;
    }

    public void setSizeAndScale(float width, float height, float scale) {
        halfSize = Math.min(width, height) / 2f;
        this.scale = scale;
    }

    public void setStart(Point2f value) {
        startPoint.set(value);
        startPoint.mult(halfSize / scale);
    }

    public GradientType getGradientType() {
        return gradientType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is centred to match the point coordinates.
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineStrokeWidth);

        paint.setColor(Color.WHITE);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

        paint.setColor(color1.toColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(startPoint.x, startPoint.y, circleRadius, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringStrokeWidth);
        canvas.drawCircle(startPoint.x, startPoint.y, circleRadius, paint);

        paint.setColor(color2.toColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(endPoint.x, endPoint.y, circleRadius, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringStrokeWidth);
        canvas.drawCircle(endPoint.x, endPoint.y, circleRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        maxRadius = Math.min(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        Point2f touchPoint = new Point2f(e.getX() - getWidth() / 2f, e.getY() - getHeight() / 2f);
        // Touches are pulled back onto the circle of radius maxRadius, so a dragged handle follows
        // the finger only up to that circle.
        if (touchPoint.length() > maxRadius)
            touchPoint.normalize().mult(maxRadius);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                // The start handle is tested first, so where both lie within hitRadius the start
                // wins.
                if (startPoint.distance(touchPoint) <= hitRadius)
                    activePoint = PointType.START;
                else if (endPoint.distance(touchPoint) <= hitRadius)
                    activePoint = PointType.END;
                else {
                    activePoint = PointType.NONE;
                    // A touch away from both handles is not claimed by this listener.
                    return false;
                }

                touchDownPoint.set(touchPoint);

                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Small movements shortly after touch down are ignored so a tap is not taken as a drag
                long currentTime = System.currentTimeMillis();
                // Example: a move 150 ms after the down and 6 px from the down point is ignored.
                // Past 200 ms or 10 px, it drags.
                if (currentTime - lastDownTime < 200 && touchDownPoint.distance(touchPoint) < 10)
                    return true;

                float deltaAngle;
                switch (activePoint) {
                    case START:
                        switch (gradientType) {
                            case LINEAR:
                                // Linear: the dragged handle jumps to the touch, and the other
                                // endpoint is rotated about the centre by the negated angle
                                // between the dragged handle's old and new position.
                                deltaAngle = startPoint.angle(touchPoint);
                                startPoint.set(touchPoint);
                                transform.reset();
                                transform.rotate(-deltaAngle, 0f, 0f, 1f);
                                transform.transform(endPoint);
                                break;
                            case RADIAL:
                                // Radial: only y changes, kept between the centre and maxRadius
                                // below it, while x stays put.
                                startPoint.y = Utils.clamp(touchPoint.y, 0f, maxRadius);
                                break;
                        }
                        invalidate();
                        break;
                    case END:
                        switch (gradientType) {
                            case LINEAR:
                                deltaAngle = endPoint.angle(touchPoint);
                                endPoint.set(touchPoint);
                                transform.reset();
                                transform.rotate(-deltaAngle, 0f, 0f, 1f);
                                transform.transform(startPoint);
                                invalidate();
                                break;
                            case RADIAL:
                                endPoint.y = Utils.clamp(touchPoint.y, 0f, maxRadius);
                                break;
                        }
                        invalidate();
                        break;
                    case NONE:
                        break;
                }

                if (activePoint != PointType.NONE) {
                    if (endPointsListener != null) {
                        // Example: endPoint (0, 100) with scale 1 and halfSize 200 is reported as
                        // (0, 0.5).
                        endPointsListener.onEndPointsChanged(
                                startPoint.multed(scale).div(halfSize),
                                endPoint.multed(scale).div(halfSize));
                        return true;
                    }
                }

                // Reached with no endpoint listener or no active handle, in which case the method
                // returns false.
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                // A release within 200 ms of the down on a handle counts as a selection tap. When
                // a listener takes it, the method returns before activePoint is reset, and the
                // next down sets activePoint again.
                if (upTime - lastDownTime < 200 && activePoint != PointType.NONE) {
                    if (pointSelectListener != null) {
                        pointSelectListener.onPointSelected(activePoint);
                        return true;
                    }
                }
                isDragging = false;
                activePoint = PointType.NONE;
                break;
        }

        return false;
    }
}
