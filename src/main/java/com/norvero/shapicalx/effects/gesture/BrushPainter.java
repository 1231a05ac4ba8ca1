/*
 * Turns touch input into brush strokes and pinch-zoom on the canvas. One finger starts a DRAG:
 * onTouchDown sends a start task, onTouchMove sends move tasks, and onTouchUp sends a finish task.
 * Each task changes the shared params on the GL thread through editor.runOnGlThread. A second
 * finger switches to ZOOM: any drag in progress is ended, and each move sends a ZoomTask with the
 * pan delta and the pinch ratio. The gesture field picks the branch, and startPoint carries the
 * last stroke point from one move to the next.
 */
package com.norvero.shapicalx.effects.gesture;

import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class BrushPainter extends FillToolCache {

    /**
     * Finger distance at the previous zoom step; the next spacing is divided by it to get the
     * scale factor.
     */
    private float lastSpacing = 1f;
    private final float zoomStep = 0.125f;
    private TouchHandlerBase.Gesture gesture = TouchHandlerBase.Gesture.NONE;
    /**
     * point and startPoint hold canvas coordinates during a drag but are also overwritten by
     * computeMidpoint.
     */
    private Point2f point = new Point2f();
    private Point2f startPoint = new Point2f();
    private Point2f scaleCenter = new Point2f();
    private Point2f scaleStartCenter = new Point2f();
    private ObjectCallback callback;
    /**
     * Makes the one-time pinch message to the tools panel go out only once per params object.
     */
    private boolean firstPinch = true;
    private long touchStartTime;
    private boolean moved = false;

    public BrushPainter(EditorController editor) {
        super(editor);
    }

    /**
     * Maps GL-space coordinates to canvas space by subtracting the render translation and dividing
     * by its scale. For the eraser, the y translation is lowered by an offset. Example: pos (100,
     * 50), scale 2, no offset: (300, 250) becomes (100, 100).
     */
    private void toCanvasPoint(float x, float y, Point2f out) {
        Position pos = editor.getRenderer().getTransform();
        float offset = 0;

        if (params.getEffectName() == EffectName.ERASER) offset = ((EraserParams) params).getBrushOffset() * EraserParams.maxSmoothRadius;
        out.set(x, y);
        out.sub(pos.x, pos.y - offset).div(pos.s);
    }

    private void toCanvasPoint(MotionEvent e, Point2f out) {
        // MotionEvent y grows downward, so it is flipped against the GL surface height to get the
        // GL convention.
        float y = editor.getGlHeight() - e.getY();
        float x = e.getX();
        toCanvasPoint(x, y, out);
    }

    /**
     * Uses point and startPoint as scratch for the two fingers, so any drag position they held is
     * lost.
     */
    private void computeMidpoint(MotionEvent e, Point2f out) {
        float h = editor.getGlHeight();
        point.set(e.getX(0), h - e.getY(0));
        startPoint.set(e.getX(1), h - e.getY(1));
        out.set((point.x + startPoint.x) / 2, (point.y + startPoint.y) / 2);
    }

    @Override
    public void onCancel() {
        editor.onAction(ActionType.SHOW_BRUSH_CONTOUR, null, null);
        editor.onAction(ActionType.SET_BRUSH_COUNTOUR_POS, DisplayConstants.screenWidth / 2.0F, DisplayConstants.screenHeight / 2.0F);
        float offset = 0;
        if (params.getEffectName() == EffectName.ERASER) offset = ((EraserParams) params).getBrushOffset() * EraserParams.maxSmoothRadius;
        editor.onAction(ActionType.SET_BRUSH_CONTOUR_OFFSET, offset, 0f);
    }

    @Override
    public void setParams(EffectParams params) {
        super.setParams(params);
        // A new parameter set may belong to another tool, so the pinch hint becomes eligible
        // again.
        firstPinch = true;
    }

    public void setCallback(ObjectCallback callback){
        this.callback = callback;
    }

    @Override
    public void onReset() {
        editor.onAction(ActionType.HIDE_BRUSH_CONTOUR, null, null);
    }

    @Override
    public void onTouchDown(MotionEvent e) {
        gesture = TouchHandlerBase.Gesture.DRAG;
        moved = false;
        touchStartTime = System.currentTimeMillis();
        toCanvasPoint(e, startPoint);

        final float lastX = startPoint.x;
        final float lastY = startPoint.y;

        // The coordinates are copied into the task because startPoint keeps changing on the UI
        // thread before the GL thread runs it.
        editor.runOnGlThread(new DragStartTask(this, lastX, lastY));
        editor.onAction(ActionType.ROLL_UP, null, null);
        editor.requestRender();
    }

    @Override
    public void onTouchMove(MotionEvent e) {

        switch (gesture) {
            case DRAG:
                // For the first 100 ms, moves are ignored so a quick tap does not smear; once one
                // move is accepted, later moves skip this check.
                if(!moved && System.currentTimeMillis() - touchStartTime < 100) return;
                moved = true;

                editor.onAction(ActionType.SET_BRUSH_COUNTOUR_POS, e.getX(), e.getY());
                toCanvasPoint(e, point);

                // Strokes advance only after at least one canvas unit of travel; below that the
                // anchor stays put and the distance builds up.
                if (startPoint.distance(point) >= 1) {
                    final float lastX = startPoint.x;
                    final float lastY = startPoint.y;
                    final float nextX = point.x;
                    final float nextY = point.y;
                    editor.runOnGlThread(new DragMoveTask(this, lastX, lastY, nextX, nextY));
                    editor.requestRender();

                    // swap start point
                    startPoint.set(point);
                }

                break;
            case ZOOM:
                float spacing = Utils.spacing(e);
                float scaleFactor = 1;
                computeMidpoint(e, scaleCenter);

                // compute deltas
                float dx = scaleCenter.x - scaleStartCenter.x;
                float dy = scaleCenter.y - scaleStartCenter.y;

                // swap center point
                scaleStartCenter.set(scaleCenter);

                // Spacing of 10 or less leaves the factor at 1, so a pinch that collapses still
                // pans but cannot produce a huge or infinite ratio. Example: lastSpacing 200 and
                // spacing 220 give a factor of 1.1.
                if (spacing > 10) {
                    scaleFactor = spacing / lastSpacing;

                    if (firstPinch){
                        firstPinch = false;
                        editor.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SignalMessage(MsgType.WAS_PINCH));
                    }
                    lastSpacing = spacing;
                }

                final float fdx = dx, fdy = dy;
                final float fscale = scaleFactor;
                editor.runOnGlThread(new ZoomTask(this, fscale, fdx, fdy, scaleCenter.x, scaleCenter.y));
                // Auto-render is switched off during zoom, unlike drag, which asks for one frame
                // per move.
                editor.setAutoRender(false);
                break;
        }
    }

    @Override
    public void onPointerDown(MotionEvent e) {
        try {
            computeMidpoint(e, scaleStartCenter);
            lastSpacing = Utils.spacing(e);
            gesture = TouchHandlerBase.Gesture.ZOOM;

            // A stroke still open when the second finger lands is closed first, so zooming does
            // not extend it.
            if (params.getParam(EffectParamName.DRAG_STATUS) != DragStatus.NONE)
                editor.runOnGlThread(new DragEndTask(this));

            editor.requestRender();
        } catch (Exception ex) {
            gesture = TouchHandlerBase.Gesture.NONE;
        }
    }

    @Override
    public void onPointerUp(MotionEvent e) {
        gesture = TouchHandlerBase.Gesture.NONE;
    }

    @Override
    public void onTouchUp(MotionEvent e) {
        if (gesture == TouchHandlerBase.Gesture.DRAG) {
            // A release within 200 ms of touch down counts as a tap, which DragFinishTask stamps
            // as a single point.
            boolean wasTap = System.currentTimeMillis() - touchStartTime < 200;
            final float x = startPoint.x;
            final float y = startPoint.y;

            // The callback fires only when something was drawn: a tap or an accepted move. A slow
            // press with no movement does not fire it.
            if(callback != null && (wasTap || moved))callback.accept(null);
            editor.runOnGlThread(new DragFinishTask(this, wasTap, x, y));
        }
        editor.requestRender();
    }
}
