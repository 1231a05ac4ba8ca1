/*
 * A circular slider: a white ring with a knob the user drags, reporting the knob's angle and its
 * distance from the centre. A drag starts only when a single finger lands within touchRadius of
 * the knob. Each move then recomputes the angle and radius fraction, notifies the listener and
 * redraws. The ring radius is radiusFraction times the smaller half-dimension, kept between 0.6
 * and 0.95.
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
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.utils.Utils;

public class CircleSlider extends View implements View.OnTouchListener {

    private float knobRadius = 10;
    private float strokeWidth = 4;
    /**
     * Touch tolerance around the knob centre; it is only read from styled attributes, so it stays
     * 0 with the one-argument constructor.
     */
    private float touchRadius;
    /**
     * Knob angle in degrees, converted with toRadians for drawing and hit tests.
     */
    private float angle = 0;
    private float radiusFraction = 0.95f;
    private boolean dragging = false;
    private boolean fixRadius = false;

    private Paint paint = new Paint();
    private ValuesChangeListener listener;

    public CircleSlider(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public CircleSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.getTheme().obtainStyledAttributes(
            attributeSet, Styleables.CircleSlider, 0, 0);

        knobRadius = a.getDimension(2, 10);
        strokeWidth = a.getDimension(1, 5);
        touchRadius = a.getDimension(0, 40);
        a.recycle();
        setOnTouchListener(this);
    }

    /**
     * Rebuilds the knob centre from angle and radiusFraction exactly as onDraw does, then compares
     * the touch distance against touchRadius.
     */
    private boolean hitTest(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * radiusFraction;

        Point2f knob = new Point2f(
                cx + radius * (float) Math.cos(Math.toRadians(angle)),
                cy + radius * (float) Math.sin(Math.toRadians(angle))
        );

        return knob.distance(x, y) <= touchRadius;
    }

    private void updateFromTouch(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses the full half-dimension here, so a touch on the ring at fraction 0.95 yields 0.95
        // before clamping.
        float radius = Math.min(cx, cy);

        Point2f point = new Point2f(x - cx, y - cy);
        angle = point.angle();
        float newRadius = point.length();

        if (!fixRadius)
            radiusFraction = Utils.clamp(newRadius / radius, .6f, .95f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * radiusFraction;

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(
            // Knob
            cx + radius * (float) Math.cos(Math.toRadians(angle)),
            cy + radius * (float) Math.sin(Math.toRadians(angle)),
            knobRadius, paint
        );
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        switch (me.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets dragging because the pointer count is then above one;
                // hitTest uses the first pointer's coordinates.
                dragging = me.getPointerCount() == 1 && hitTest(me.getX(), me.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateFromTouch(me.getX(), me.getY());

                    // The radius is reported through Utils.toRange from the 0.6 to 0.95 band to 0
                    // to 1, the reverse of the mapping in setRadius.
                    if (listener != null)
                        listener.onValuesChanged(
                                angle,
                                Utils.toRange(0.6f, 0.95f, 0f, 1f, radiusFraction)
                        );

                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                break;
        }

        // Always consumes the event, so later move and up events keep arriving.
        return true;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public void setFixRadius(boolean value) {
        fixRadius = value;
    }

    public void setOnValuesChangeListener(ValuesChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps the normalised input to 0 to 1 before mapping it into the 0.6 to 0.95 band; no redraw
     * is requested here.
     */
    public void setRadius(float radiusFractionNorm) {
        this.radiusFraction = Utils.toRange(0, 1, 0.6f, 0.95f,
                Utils.clamp(radiusFractionNorm, 0, 1));
    }

    public interface ValuesChangeListener {
        void onValuesChanged(float angle, float radius);
    }
}
