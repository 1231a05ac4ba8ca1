package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.Point2f;

import java.util.LinkedList;
import java.util.List;

/**
 * Custom view which draws a cut line along user's touch path,
 * closing it on touch up event.
 */

public class ScissorsView extends View implements View.OnTouchListener{

    // Path depicting user's cut
    private Path cutPath = new Path();
    // List of points making up the cut path
    private LinkedList<Point2f> cutPoints = new LinkedList<>();
    // Reusable point used during cut
    private Point2f tempPoint = new Point2f();
    private Paint cutPaint = new ScissorsPaint(this, Paint.ANTI_ALIAS_FLAG);
    // Cutout complete event listener
    private CutOutEndListener cutOutEndListener;
    // Set once the touch has moved since the last down event
    private boolean drawing;

    public ScissorsView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public ScissorsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleables.ScissorsView,
                0, 0);

        // Path line width for cut appearance
        cutPaint.setStrokeWidth(a.getDimension(2, 5.f));
        // Dash width and gap for cut appearance
        float dashWidth = a.getDimension(0, 30.f);
        float dashGap   = a.getDimension(1, 10.f);

        cutPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
        a.recycle();

        setOnTouchListener(this);
    }

    /**
     * Resets the view to its initial state.
     */
    public void clear() {
        cutPoints.clear();
        cutPath.reset();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(cutPath, cutPaint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The reused point is copied before it is stored, so entries in the list never change
        // afterwards.
        tempPoint.set(motionEvent.getX(),
                      motionEvent.getY());

        switch (motionEvent.getActionMasked()) {
            // A second finger or a lift ends the cut. The listener receives the view's own list,
            // which is cleared on the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                // The path is closed only if the finger moved. A bare tap still reaches the
                // listener with a single point.
                if (drawing) {
                    cutPath.close();
                    invalidate();
                }

                if (cutOutEndListener != null)
                    cutOutEndListener.onCutOutEnd(cutPoints);

                return false;
            case MotionEvent.ACTION_DOWN:
                // Each new gesture discards the previous cut.
                cutPoints.clear();
                cutPath.reset();
                cutPoints.add(tempPoint.copy());
                cutPath.moveTo(cutPoints.getLast().x, cutPoints.getLast().y);
                drawing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                drawing = true;
                cutPoints.add(tempPoint.copy());
                cutPath.lineTo(cutPoints.getLast().x, cutPoints.getLast().y);
                invalidate();
                break;
        }

        // Returning true keeps the rest of this gesture's events coming to this view.
        return true;
    }

    /**
     * Notifies listener that the cut has been made.
     */
    public interface CutOutEndListener {
        void onCutOutEnd(List<Point2f> cutPoints);
    }

    /**
     * Sets the listener for cutout complete event.
     * @param listener The listener to set.
     */
    public void setOnCutOutEndListener(CutOutEndListener listener) {
        cutOutEndListener = listener;
    }

}
