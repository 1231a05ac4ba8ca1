/*
 * Draws a gradient's two end points as coloured handles joined by a white line and lets the user
 * drag them. updatePoints turns the model points start and end into display points by rotating by
 * angle and scaling by scale, and onDraw shifts everything by offset. During a drag, onTouch edits
 * displayStart and displayEnd directly, maps them back into start and end, and reports them
 * through OnEndPointsChangeListener. A short tap, or the first real move of a drag, makes the
 * pressed handle the selected one and notifies OnPointSelectListener. setStart and setEnd change
 * only the model points; the drawn positions follow on the next updatePoints call.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.GradientType;

public class GradientLineV2 extends View implements View.OnTouchListener {
    //
    // Appearance
    //

    private float lineWidth = 5;
    /**
     * Stroke width of the white ring around each handle. Like the other sizes here, the
     * AttributeSet constructor replaces it with the styled attribute value.
     */
    private float ringWidth = 4;
    private float normalRadius = 15;
    private float selectedRadius = 18;
    /**
     * Hit radius for picking a handle on ACTION_DOWN, measured from the display point. It is
     * larger than the drawn radius so a handle can be grabbed slightly off its circle.
     */
    private float touchRadius = 30;

    /**
     * Fill colours of the start and end handles, converted with toColor on every draw.
     */
    private HSL startColor = new HSL(0.0f, 0.5f, 0.5f),
                endColor = new HSL(180.0f, 0.5f, 0.5f);


    //
    // Interaction
    //

    public void setOffset(float x, float y) {
        // Only stored. onDraw translates by it and onTouch subtracts it, so both use the same
        // origin; it is not part of the matrix, so updatePoints is not needed.
        offset.set(x, y);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Display points depend on scale, so they are recomputed at once.
        updatePoints();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        updatePoints();
    }

    public void setColor1(HSL c) {
        startColor.set(c);
    }

    public void setColor2(HSL c) {
        endColor.set(c);
    }

    //
    // Recomputes the on-screen end points from start, end, scale and angle.
    //
    public void updatePoints() {
        // The matrix is shared with onTouch, which leaves its own transforms in it, so it must be
        // reset first. With angle 0 and scale 100, the default start (0, -0.5) becomes (0, -50).
        matrix.reset();
        matrix.rotate(angle, 0, 0, 1);
        matrix.scale(scale, scale, 1);

        // Each point is copied before it is transformed, so start and end keep their model values.
        displayStart.set(start);
        matrix.transform(displayStart);
        displayEnd.set(end);
        matrix.transform(displayEnd);
    }

    public void setEnd(Point2f end) {
        this.end.set(end);
    }

    public void setStart(Point2f start) {
        this.start.set(start);
    }

    /**
     * Model-space end points, by default half a unit above and below the origin. A drag overwrites
     * them with the inverse-mapped display points.
     */
    private Point2f start = new Point2f(0.0f, -0.5f),
                    end = new Point2f(0.0f, 0.5f);
    /**
     * Display-space positions, relative to offset, written by updatePoints and edited live during
     * drags.
     */
    private Point2f displayStart = new Point2f(),
                    displayEnd = new Point2f(),
                    offset = new Point2f();

    private float scale = 1;
    private float angle = 0;
    private TransformMatrix matrix = TransformMatrix.createIdentity();

    private Paint paint = new Paint();
    /**
     * Set on a handle press and cleared by the first move past the tap filter, so selection fires
     * once per drag.
     */
    private boolean dragging = false;
    /**
     * Handle under the finger since ACTION_DOWN; NONE makes moves do nothing.
     */
    private PointType pressedPoint = PointType.NONE;
    /**
     * This handle is drawn at selectedRadius and the other at normalRadius.
     */
    private PointType selectedPoint = PointType.START;
    private OnEndPointsChangeListener endPointsListener;
    private GradientType gradientType = GradientType.LINEAR;
    private OnPointSelectListener pointSelectListener;
    private Point2f touchPoint = new Point2f();
    private Point2f downPoint = new Point2f();
    /**
     * Time of ACTION_DOWN, used with a 200 ms window to tell taps from drags.
     */
    private long lastTouchTime;

    public GradientLineV2(Context context) {
        super(context);

        setOnTouchListener(this);
    }

    public GradientLineV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into Styleables.GradientLineV2, so the indexes must match
        // that array's order.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.GradientLineV2, 0, 0);

        lineWidth = a.getDimension(4, 5);
        ringWidth = a.getDimension(2, 4);
        normalRadius = a.getDimension(0, 15);
        selectedRadius = a.getDimension(1, 18);
        touchRadius = a.getDimension(3, 30);
        a.recycle();

        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything below is drawn relative to offset, matching the subtraction in onTouch.
        canvas.translate(offset.x, offset.y);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);

        // The line is drawn first so the handle circles cover its ends.
        paint.setColor(Color.WHITE);
        canvas.drawLine(displayStart.x, displayStart.y, displayEnd.x, displayEnd.y, paint);

        paint.setColor(startColor.toColor());
        paint.setStyle(Paint.Style.FILL);
        // Each handle is drawn twice at the same radius: a filled disc in its colour, then a white
        // ring of ringWidth. Style and width are set before each step because the paint is shared.
        canvas.drawCircle(displayStart.x, displayStart.y, selectedPoint == PointType.START ? selectedRadius : normalRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(displayStart.x, displayStart.y, selectedPoint == PointType.START ? selectedRadius : normalRadius, paint);

        paint.setColor(endColor.toColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(displayEnd.x, displayEnd.y, selectedPoint == PointType.END ? selectedRadius : normalRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(displayEnd.x, displayEnd.y, selectedPoint == PointType.END ? selectedRadius : normalRadius, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Brings the touch into the same coordinates as the display points by undoing the draw
        // offset.
        touchPoint.set(e.getX() - offset.x, e.getY() - offset.y);

        switch(e.getAction()) {
            case MotionEvent.ACTION_DOWN :
                lastTouchTime = System.currentTimeMillis();
                // Start is tested first, so when both handles are within touchRadius the start
                // handle wins.
                if (displayStart.distance(touchPoint) <= touchRadius) {
                    pressedPoint = PointType.START;
                } else if (displayEnd.distance(touchPoint) <= touchRadius) {
                    pressedPoint = PointType.END;
                } else {
                    pressedPoint = PointType.NONE;
                    // A miss is not consumed and is left to other handling.
                    return false;
                }

                downPoint.set(touchPoint);

                dragging = true;
                return true;

            case MotionEvent.ACTION_MOVE :
                // Tap filter: within 200 ms of the press and under 10 px from the down point,
                // moves are swallowed so a tap does not nudge the handle. A move 5 px away after
                // 100 ms returns here; the same move after 250 ms does not.
                if (System.currentTimeMillis() - lastTouchTime < 200 && downPoint.distance(touchPoint) < 10.0f) {
                    return true;
                }

                if (dragging) {
                    if (pressedPoint != PointType.NONE) {
                        dragging = false;
                        selectedPoint = pressedPoint;
                        if (pointSelectListener != null) {
                            pointSelectListener.onPointSelected(pressedPoint);
                        }
                    }
                }

                switch (pressedPoint) {
                    case START :
                        switch (gradientType) {
                            case LINEAR:
                                // LINEAR: the dragged point jumps to the finger, and the other
                                // point is rotated about the display origin by minus the value
                                // displayStart.angle(touchPoint) returns.
                                float diffA = displayStart.angle(touchPoint);
                                displayStart.set(touchPoint);

                                matrix.reset();
                                matrix.rotate(-diffA, 0, 0, 1);
                                matrix.transform(displayEnd);
                            break;

                            case RADIAL:
                                // RADIAL: the line's rotation is undone, the finger's y clamped at
                                // 0 becomes the point's y, and the rotation is reapplied, so the
                                // point keeps its unrotated x. touchPoint is changed in place,
                                // which is harmless because each event resets it.
                                matrix.reset();
                                matrix.rotate(-angle, 0, 0, 1);
                                matrix.transform(displayStart);
                                matrix.transform(touchPoint);
                                displayStart.y = Math.max(touchPoint.y, 0);

                                matrix.reset();
                                matrix.rotate(angle, 0, 0, 1);
                                matrix.transform(displayStart);
                            break;
                        }
                        invalidate();
                    break;

                    case END :
                        switch (gradientType) {
                            case LINEAR:
                                float diffB = displayEnd.angle(touchPoint);
                                displayEnd.set(touchPoint);

                                matrix.reset();
                                matrix.rotate(-diffB, 0, 0, 1);
                                matrix.transform(displayStart);
                                invalidate();
                            break;

                            case RADIAL:
                                matrix.reset();
                                matrix.rotate(-angle, 0, 0, 1);
                                matrix.transform(displayEnd);
                                matrix.transform(touchPoint);
                                displayEnd.y = Math.max(touchPoint.y, 0);

                                matrix.reset();
                                matrix.rotate(angle, 0, 0, 1);
                                matrix.transform(displayEnd);
                            break;
                        }
                        invalidate();
                    break;

                    case NONE :
                        break;

                }

                // Display points are mapped back to model space by rotating by -angle and scaling
                // by 1/scale, the reverse of updatePoints. With angle 0 and scale 100, display (0,
                // 50) becomes model (0, 0.5). start and end are refreshed only when a listener is
                // set.
                if (pressedPoint != PointType.NONE) {
                    if (endPointsListener != null) {
                        matrix.reset();
                        matrix.rotate(-angle, 0, 0, 1);
                        matrix.scale(1/scale, 1/scale, 1);

                        start.set(displayStart);
                        end.set(displayEnd);
                        matrix.transform(start);
                        matrix.transform(end);

                        endPointsListener.onEndPointsChanged(start.copy(), end.copy());
                        return true;
                    }
                }
            break;

            case MotionEvent.ACTION_UP :
                // A release within 200 ms of the press counts as a tap. It selects the pressed
                // handle only when a select listener is set.
                if (System.currentTimeMillis() - lastTouchTime < 200) {
                    if (pressedPoint != PointType.NONE) {
                        if (pointSelectListener != null) {
                            selectedPoint = pressedPoint;
                            invalidate();
                            pointSelectListener.onPointSelected(pressedPoint);
                            return true;
                        }
                    }
                }
                pressedPoint = PointType.NONE;
            break;
        }
        return false;
    }

    /**
     * Decides how onTouch moves a dragged handle.
     */
    public void setGradientType(GradientType gradientType) {
        this.gradientType = gradientType;
    }

    /**
     * Only stored; the new radius shows on the next redraw.
     */
    public void setSelectedPoint(PointType selectedPoint) {
        this.selectedPoint = selectedPoint;
    }

    public void setOnEndPointsChangeListener(OnEndPointsChangeListener endPointsListener) {
        this.endPointsListener = endPointsListener;
    }

    public void setOnPointSelectListener(OnPointSelectListener pointSelectListener) {
        this.pointSelectListener = pointSelectListener;
    }

    //
    // Data
    //

    public enum PointType { START, END, NONE }

    //
    // Listeners
    //

    public interface OnEndPointsChangeListener {
        /**
         * Receives the model-space points after each drag move.
         */
        void onEndPointsChanged(Point2f start, Point2f end);
    }

    public interface OnPointSelectListener {
        /**
         * Called when a handle becomes selected, either by a tap or by the start of a drag.
         */
        void onPointSelected(PointType point);
    }
}
