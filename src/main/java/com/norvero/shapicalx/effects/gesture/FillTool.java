/*
 * Moves, scales and rotates a fill object by touch, and toggles its fill mode on a tap. The first
 * move of one finger arms a drag, and later moves queue FillMoveTask deltas in canvas units. A
 * second finger switches to ZOOM_ROTATE, whose moves queue FillScaleTask steps built from the
 * change in finger spacing and angle. Both task types are run through editor.runOnGlThread.
 * Lifting any finger, or any exception, returns the gesture to NONE. setObject must run before
 * touches, and setParams before a tap.
 */
package com.norvero.shapicalx.effects.gesture;

import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.Utils;

public class FillTool extends FillToolCache {
    private long touchDownTime;
    private FillMode fillMode;
    BaseObject object;
    private int pointerId1 = -1, pointerId2 = -1;
    /**
     * These are the raw screen positions of both fingers at the previous pinch event, used to
     * measure the per-event rotation.
     */
    private Point2f pointer1 = new Point2f(), pointer2 = new Point2f();
    private TouchHandlerBase.Gesture gesture = TouchHandlerBase.Gesture.NONE;
    /**
     * Holds the finger distance at the last accepted scale step; the new spacing is divided by it
     * to get an incremental factor.
     */
    private float lastSpacing = 1;
    /**
     * Set in setObject and read by FillScaleTask when it clamps the object scale.
     */
    float minScale, maxScale;
    private Point2f lastPoint = new Point2f(), downPoint = new Point2f(), upPoint = new Point2f();
    private boolean tapEnabled;


    public FillTool(EditorController editor, boolean tapEnabled) {
        super(editor);
        this.tapEnabled = tapEnabled;
    }

    /**
     * Maps screen to canvas coordinates: subtract the renderer offset, divide by fitScale, then
     * flip y. Example: offset (100,50), fitScale 2, touch (300,250) and canvas height 600 give
     * (100,100), then y becomes 500.
     */
    private void toPlayground(MotionEvent event, Point2f out) {
        PlaygroundRenderer renderer = editor.getRenderer();
        Point2f offset = renderer.offset;
        float scale = renderer.fitScale;
        out.set(event.getX(), event.getY());
        out.sub(offset)
                .div(scale);
        out.y = editor.getLayerManager().getCanvasHeight() - out.y;
    }

    @Override
    public void setParams(EffectParams params) {
        super.setParams(params);
        // The params must hold a FillMode under FILL_MODE, or this cast fails.
        fillMode = (FillMode) params.getParam(EffectParamName.FILL_MODE);
    }

    /**
     * Must be called before any touch, since the tasks and onTouchUp use object. With an
     * 800x600 layer and image scale 0.5, maxScale is 800.
     */
    public void setObject(BaseObject o) {
        object = o;
        float r = editor.getImageScale();
        float m = Math.max(editor.getLayerWidth()  * r, editor.getLayerHeight() * r);
        maxScale = m * 2;
        // The lower bound is fixed, unlike maxScale, which follows the layer size.
        minScale = 50;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        toPlayground(event, lastPoint);
        // Starts the 200 ms tap window checked in onTouchUp.
        touchDownTime = System.currentTimeMillis();
        pointerId1 = event.getPointerId(event.getActionIndex());
        editor.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.START_TOUCH));
        toPlayground(event, lastPoint);
        // Kept in raw screen pixels, unlike lastPoint.
        downPoint.set(event.getX(), event.getY());
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        Point2f currentPoint;
        float x, y;
        try {
            switch (gesture) {
                case NONE:
                    // The first move only arms the drag and rebases lastPoint, so its own delta is
                    // not applied.
                    gesture = TouchHandlerBase.Gesture.DRAG;
                    toPlayground(event, lastPoint);
                    pointerId1 = event.getPointerId(event.getActionIndex());
                    break;
                case DRAG:
                    currentPoint = new Point2f();
                    toPlayground(event, currentPoint);
                    x = currentPoint.x - lastPoint.x;
                    y = currentPoint.y - lastPoint.y;
                    editor.runOnGlThread(new FillMoveTask(this, x, y));
                    editor.requestRender();
                    // The task already holds x and y by value, so advancing lastPoint here doesn't
                    // affect it.
                    lastPoint.set(currentPoint);
                    break;
                case ZOOM_ROTATE:
                    int p1i = event.findPointerIndex(pointerId1), p2i = event.findPointerIndex(pointerId2);
                    float spacing = Utils.spacing1(event, p1i, p2i);
                    Point2f p1 = new Point2f(event.getX(p1i), event.getY(p1i)),
                            p2 = new Point2f(event.getX(p2i), event.getY(p2i));
                    float angle = Utils.angleBetweenLines(pointer2.x, pointer2.y, pointer1.x, pointer1.y,
                            p2.x, p2.y, p1.x, p1.y);
                    float scale = 1;
                    boolean scaleOrRotate = false;
                    // Spacing of 10 or less leaves scale at 1 and keeps lastSpacing. Example:
                    // lastSpacing 200 and spacing 220 give scale 1.1.
                    if (spacing > 10f) {
                        scale = spacing / lastSpacing;
                        lastSpacing = spacing;
                        scaleOrRotate = true;
                    }
                    // An angle step is sent only if its magnitude exceeds .2 or a scale step is
                    // also being sent.
                    if ((Math.abs(angle) > .2f) || scaleOrRotate) {
                        editor.runOnGlThread(new FillScaleTask(this, scale, angle));
                        editor.requestRender();
                    }
                    // The baselines advance on every event, so angles below the threshold are
                    // dropped rather than summed.
                    pointer1 = p1;
                    pointer2 = p2;
                    break;
            }
        } catch (Exception e) {
            // For example, an index of -1 from findPointerIndex throws here; the next move then
            // starts a new drag from where the finger is.
            gesture = TouchHandlerBase.Gesture.NONE;
        }
    }

    @Override
    public void onPointerDown(MotionEvent e) {
        try {
            pointerId2 = e.getPointerId(e.getActionIndex());
            int p1 = e.findPointerIndex(pointerId1), p2 = e.findPointerIndex(pointerId2);
            // Sets the baseline spacing so the first pinch step is measured from this moment.
            lastSpacing = Utils.spacing1(e, p1, p2);
            pointer1 = new Point2f(e.getX(p1), e.getY(p1));
            pointer2 = new Point2f(e.getX(p2), e.getY(p2));
            gesture = TouchHandlerBase.Gesture.ZOOM_ROTATE;
        } catch (Exception ex) {
            gesture = TouchHandlerBase.Gesture.NONE;
        }
    }

    @Override
    public void onPointerUp(MotionEvent e) {
        // Lifting either finger ends the pinch. The next move rearms a drag through the NONE case.
        gesture = TouchHandlerBase.Gesture.NONE;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        upPoint.set(event.getX(), event.getY());
        long the_end = System.currentTimeMillis();
        long the_start = touchDownTime;
        // a short tap toggles between solid and stroke fill
        if (System.currentTimeMillis() - touchDownTime < 200 && gesture != TouchHandlerBase.Gesture.ZOOM_ROTATE && tapEnabled) {
            fillMode = (fillMode == FillMode.SOLID) ? FillMode.STROKE : FillMode.SOLID;
            // The new mode is written back to the shared params, so the effect reads it.
            params.setParam(EffectParamName.FILL_MODE, fillMode);
            editor.requestRender();
            editor.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.WAS_TAP));
        }
        // object must already be set through setObject.
        if (object.isSelectable())
            editor.requestRender();
        editor.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.END_TOUCH));
        gesture = TouchHandlerBase.Gesture.NONE;
    }
}
