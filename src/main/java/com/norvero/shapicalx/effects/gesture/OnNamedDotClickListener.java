/*
 * Base for gesture handlers that drag with one finger and pan and zoom the view with two. During a
 * drag, points are mapped to playground coordinates and handed to the subclass's onDragMove, which
 * decides whether lastPoint advances. During a pinch, the midpoint movement and spacing ratio are
 * queued as a BitmapCanvas through editor.runOnGlThread. onPinch fires on the first qualifying
 * zoom after each setParams. The other hooks mark drag start, zoom start, pointer up and touch up.
 */
package com.norvero.shapicalx.effects.gesture;

import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.utils.Utils;

public abstract class OnNamedDotClickListener extends FillToolCache {
    private final float maxSize = 290f;
    /**
     * Holds the finger spacing at the last accepted zoom step.
     */
    private float zoomSpacing = 1f;
    private TouchHandlerBase.Gesture gesture = TouchHandlerBase.Gesture.NONE;
    protected Point2f lastPoint = new Point2f(),
            currentPoint = new Point2f();
    private Point2f prevMidpoint = new Point2f(),
            midpoint = new Point2f();
    /**
     * This is reset only by setParams, so onPinch fires once per params set, not once per pinch.
     */
    private boolean firstZoom = true;

    public OnNamedDotClickListener(EditorController editor) {
        super(editor);
    }

    /**
     * Inverts the view transform: subtract its translation, then divide by its scale. Example: pos
     * (50,20) with s 2 maps (150,120) to (50,50).
     */
    private void toPlayground(float x, float y, Point2f out) {
        Position pos = editor.getRenderer().getTransform();
        out.set(x, y);
        out.sub(pos.x, pos.y)
                .div(pos.s);
    }

    private void toPlayground(MotionEvent event, Point2f out) {
        float h = editor.getGlHeight();
        // y is flipped against the GL surface height before mapping.
        toPlayground(event.getX(), h - event.getY(), out);
    }

    /**
     * Uses pointer indices 0 and 1, not ids. It overwrites currentPoint and lastPoint with raw
     * flipped screen points as a side effect.
     */
    private void computeMidpoint(MotionEvent event, Point2f out) {
        float h = editor.getGlHeight();
        currentPoint.set(event.getX(0), h - event.getY(0));
        lastPoint.set(event.getX(1), h - event.getY(1));
        out.set((currentPoint.x + lastPoint.x) * 0.5f, (currentPoint.y + lastPoint.y) * 0.5f);
    }

    @Override
    public void setParams(EffectParams params) {
        super.setParams(params);
        firstZoom = true;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        gesture = TouchHandlerBase.Gesture.DRAG;
        toPlayground(event, lastPoint);
        onDragStart();
    }

    protected abstract void onDragStart();

    @Override
    public void onTouchMove(MotionEvent event) {
        switch (gesture) {
            case DRAG:
                toPlayground(event, currentPoint);
                // When onDragMove returns false, the next delta is measured from the older point.
                if (onDragMove())
                    lastPoint.set(currentPoint);
                break;
            case ZOOM:
                float spacing = Utils.spacing(event);
                computeMidpoint(event, midpoint);
                // The pan delta is in flipped screen pixels, not playground units.
                float dx = midpoint.x - prevMidpoint.x;
                float dy = midpoint.y - prevMidpoint.y;
                prevMidpoint.set(midpoint);
                float scale = 1;
                // Example: a zoomSpacing of 100 and a spacing of 120 give scale 1.2. A spacing of
                // 10 or less keeps scale at 1.
                if (spacing > 10f) {
                    if (firstZoom) {
                        firstZoom = false;
                        onPinch();
                    }
                    scale = (spacing / zoomSpacing);
                    zoomSpacing = spacing;
                }
                BitmapCanvas task = new BitmapCanvas(this, scale, dx, dy, midpoint.x, midpoint.y);
                editor.runOnGlThread(task);
                editor.setAutoRender(false);
                break;
        }
    }

    @Override
    public void onPointerDown(MotionEvent event) {
        try {
            // Fewer than two pointers make getX(1) throw, and the catch leaves the handler idle.
            computeMidpoint(event, prevMidpoint);
            zoomSpacing = Utils.spacing(event);
            gesture = TouchHandlerBase.Gesture.ZOOM;
            onZoomStart();
        } catch (Exception e) {
            gesture = TouchHandlerBase.Gesture.NONE;
        }
    }

    public abstract boolean onDragMove();

    protected void onZoomStart() {

    }

    @Override
    public void onPointerUp(MotionEvent event) {
        // The remaining finger won't drag until a new touch down sets DRAG again.
        onDragEnd();
        gesture = TouchHandlerBase.Gesture.NONE;
    }

    public void onDragEnd() {

    }

    @Override
    public void onTouchUp(MotionEvent event) {
        // gesture is not reset here; onTouchDown sets it on the next touch.
        onCancelGesture();
    }

    public void onCancelGesture() {

    }

    public abstract void onPinch();
}
