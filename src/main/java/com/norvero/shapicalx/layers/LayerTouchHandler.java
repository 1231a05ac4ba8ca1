/*
 * Turns touches on the canvas into changes of a raster layer's position. One finger drags, two
 * fingers scale and rotate, and a quick tap either selects the layer under the finger or opens the
 * context menu of the active layer. Matrix work is queued to the GL thread as TranslateTask and
 * ScaleRotateTask. The layer's position is captured before the first real change and pushed to
 * history when the touch ends. The gesture state moves from DRAG on touch down, to ZOOM_ROTATE on
 * a second finger, to NONE when a finger lifts, and back to DRAG on the next move. setLayer must
 * be called before events arrive.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.snapshots.RasterPositionSnapshot;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.utils.Utils;

public class LayerTouchHandler extends TouchHandlerBase {

    /**
     * Set by setLayer and read by the queued tasks.
     */
    RasterLayer layer;
    /**
     * Twice the larger layer side, for example 3840 for a 1080x1920 layer.
     */
    float maxDragDistance;

    private long pressTime;
    private int dragPointerId = -1;
    private int secondPointerId = -1;
    private Point2f firstPointerPos = new Point2f();
    private Point2f secondPointerPos = new Point2f();

    private Gesture gesture = Gesture.NONE;

    private float lastSpacing = 1f;
    private Point2f lastPos = new Point2f();

    private boolean snapshotTaken;
    private RasterPositionSnapshot startSnapshot;


    public LayerTouchHandler(EditorController editor_) {
        super(editor_);
    }

    /**
     * Maps a layer-space rect to screen space in place. Top and bottom swap because the y axis
     * flips, and the casts truncate toward zero.
     */
    private void convertRect(Rect r) {
        Point2f p1 = new Point2f(r.left, r.top);
        Point2f p2 = new Point2f(r.right, r.bottom);

        toScreenPoint(p1);
        toScreenPoint(p2);

        r.left = (int)p1.x;
        r.top = (int)p2.y;
        r.right  = (int)p2.x;
        r.bottom = (int)p1.y;
    }

    /**
     * Screen to layer: subtract the renderer offset, divide by fitScale and flip y by the canvas
     * height. Touch (240,300) with offset (40,100), scale 0.5 and height 1000 gives (400,400) and
     * then (400,600).
     */
    private void toLayerPoint(MotionEvent motionEvent, Point2f res) {
        PlaygroundRenderer pr = editor.getRenderer();
        Point2f offset = pr.offset;
        float scale = pr.fitScale;

        res.set(motionEvent.getX(), motionEvent.getY());
        res.sub(offset).div(scale);
        res.y = editor.getLayerManager().getCanvasHeight() - res.y;
    }

    /**
     * Inverse of toLayerPoint: (400,600) flips to (400,400), scales to (200,200) and shifts to
     * (240,300).
     */
    private void toScreenPoint(Point2f res) {
        PlaygroundRenderer pr = editor.getRenderer();
        Point2f offset = pr.offset;
        float scale = pr.fitScale;

        res.y = editor.getLayerManager().getCanvasHeight() - res.y;
        res.mult(scale).add(offset);
    }

    /**
     * Captures the position before the first change, so undo returns to the state before the
     * gesture; snapshotTaken stops any recapture within the same touch.
     */
    private void beginSnapshot() {
        snapshotTaken = true;
        startSnapshot = new RasterPositionSnapshot(layer);
    }

    public void setLayer(RasterLayer layer_) {
        layer = layer_;
        maxDragDistance = Math.max(editor.getLayerWidth(), editor.getLayerHeight()) * 2f;
    }

    @Override
    public void onTouchDown(MotionEvent motionEvent) {
        gesture = Gesture.DRAG;

        toLayerPoint(motionEvent, lastPos);
        pressTime = System.currentTimeMillis();
        dragPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
        // Cleared on each touch, so a touch sequence adds at most one history entry.
        snapshotTaken = false;
        startSnapshot = null;
    }

    @Override
    public void onTouchMove(MotionEvent motionEvent) {
        float spacing, dx, dy, deltaScale, gestureAngle;
        Point2f firstPoint = new Point2f(), secondPoint;

        switch (gesture) {
            case ZOOM_ROTATE:
                // Compute gesture data.
                spacing = Utils.spacing(motionEvent);
                firstPoint.set(
                        motionEvent.getX(motionEvent.findPointerIndex(dragPointerId)),
                        motionEvent.getY(motionEvent.findPointerIndex(dragPointerId)));
                secondPoint = new Point2f(
                        motionEvent.getX(motionEvent.findPointerIndex(secondPointerId)),
                        motionEvent.getY(motionEvent.findPointerIndex(secondPointerId)));
                // The rotation is the angle between the line through both fingers at the last move
                // and the same line now, in screen coordinates.
                gestureAngle = Utils.angleBetweenLines(secondPointerPos.x, secondPointerPos.y, firstPointerPos.x, firstPointerPos.y,
                        secondPoint.x, secondPoint.y, firstPoint.x, firstPoint.y);

                // Determine scale.
                boolean isScaled = false;
                // Spacing of 10 px or less leaves the scale at 1, and lastSpacing changes only
                // when a ratio is used: spacing 250 after 200 gives 1.25.
                if (spacing > 10f) {
                    deltaScale = spacing / lastSpacing;
                    lastSpacing = spacing;
                    isScaled = true;
                } else {
                    deltaScale = 1f;
                }

                // Determine gesture type.
                boolean dragRotate =  Math.abs(gestureAngle) > 0.2f;

                // Activate gesture.
                if (dragRotate || isScaled) {
                    if (!snapshotTaken) {
                        beginSnapshot();
                    }

                    // Queued with the angle first and then the scale factor.
                    editor.runOnGlThread(new ScaleRotateTask(this, gestureAngle, deltaScale));
                    editor.requestRender();
                }

                // Update data for next gesture.
                firstPointerPos = firstPoint;
                secondPointerPos = secondPoint;
                break;

            case NONE:
                // Reached after one of two fingers lifts; the drag restarts from the current point
                // so the layer does not jump.
                gesture = Gesture.DRAG;
                // Restart dragging from the current point.
                toLayerPoint(motionEvent, lastPos);
                dragPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                break;

            case DRAG:
                if (!snapshotTaken) {
                    beginSnapshot();
                }
                // Compute gesture data.
                Point2f point = new Point2f();
                toLayerPoint(motionEvent, point);
                // Deltas are in layer units with y pointing up, because toLayerPoint flips the
                // axis.
                dx = point.x - lastPos.x;
                dy = point.y - lastPos.y;

                // Do movement.
                editor.runOnGlThread(new TranslateTask(this, dx, dy));
                editor.requestRender();

                // Update data for next gesture.
                lastPos.set(point);
                break;
        }
    }

    @Override
    public void onPointerDown(MotionEvent motionEvent) {
        try {
            // Seeds the ratio used for the first zoom step.
            lastSpacing = Utils.spacing(motionEvent);
            secondPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
            firstPointerPos = new Point2f(motionEvent.getX(motionEvent.findPointerIndex(dragPointerId)),
                    motionEvent.getY(motionEvent.findPointerIndex(dragPointerId)));
            secondPointerPos = new Point2f(motionEvent.getX(motionEvent.findPointerIndex(secondPointerId)),
                    motionEvent.getY(motionEvent.findPointerIndex(secondPointerId)));
            gesture = Gesture.ZOOM_ROTATE;
        } catch (Exception ex) {
            gesture = Gesture.NONE;
        }
    }

    @Override
    public void onPointerUp(MotionEvent motionEvent) {
        // Any lifted finger ends zoom and rotate; a remaining finger resumes dragging through the
        // NONE case.
        gesture = Gesture.NONE;
    }

    @Override
    public void onTouchUp(MotionEvent motionEvent) {
        // Tap gesture is recognized.
        if (System.currentTimeMillis() - pressTime < 200) {

            toLayerPoint(motionEvent, lastPos);

            // Find layer under finger.
            int layerIndex = editor.getLayerManager().findLayerAt(lastPos);
            int activeLayerIndex = editor.getLayerManager().getActiveLayer().getLayerPos();

            // Activate layer and send feedback.
            if (layerIndex != -1 && layerIndex != activeLayerIndex) {
                editor.onAction(ActionType.SET_ACTIVE_LAYER, layerIndex, null);
                editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);

                editor.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
                editor.onAction(ActionType.MSG_TO_LAYER_LIST, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);

                editor.onAction(ActionType.VIBRATE, null, null);
            } else if (layerIndex != -1){
                // Show context menu.
                Rect r = editor.getLayerManager().getActiveLayer().getBounds();
                convertRect(r);
                editor.onAction(ActionType.SHOW_CONTEXT_MENU, activeLayerIndex, r);

            }
        }

        // Runs for taps too, so a quick drag still records its starting position in history.
        if (snapshotTaken) {
            editor.onAction(ActionType.ADD_ACTION, ActionName.RASTER_POSITION_CHANGED, startSnapshot);
        }

        gesture = Gesture.NONE;
    }

}
