/*
 * Pans and zooms the mirror-fill pattern of the active shape. A one-finger drag measures the raw
 * screen delta and rotates it by the shape's rotation. It queues that delta as a ScissorsPaint,
 * which tries to translate the mirror. A second finger switches to ZOOM, where each move turns the
 * change in spacing and angle into absolute targets. Those targets go to a MirrorFitTask, which
 * applies them only if they fit. setParams must run before any touch, because it sets shape, which
 * onTouchDown and the tasks read.
 */
package com.norvero.shapicalx.effects.gesture;

import android.view.MotionEvent;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.MirrorFillEffect;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.utils.Utils;

public class MirrorPainter extends FillToolCache {
    private float lastSpacing = 1;
    private TouchHandlerBase.Gesture gesture = TouchHandlerBase.Gesture.NONE;
    private Point2f lastPoint = new Point2f(), currentPoint = new Point2f();
    private int pointerId1 = -1, pointerId2 = -1;
    private Point2f pointer1 = new Point2f(), pointer2 = new Point2f();
    private Point2f delta = new Point2f();
    /**
     * Rebuilt on each touch down as a rotation by the shape's angle about the z axis.
     */
    private TransformMatrix transform = TransformMatrix.createIdentity();
    ShapeGObject shape;
    MirrorFillEffect mirrorEffect;

    public MirrorPainter(EditorController editor) {
        super(editor);
        // The effect is looked up once here, and the cast requires MIRROR_FILL to map to a
        // MirrorFillEffect.
        mirrorEffect = (MirrorFillEffect) editor.getEffectsManager().getEffect(EffectName.MIRROR_FILL);
    }

    private void dragMirror(MotionEvent e) {
        currentPoint.set(e.getX(), e.getY());
        delta.set(currentPoint.x - lastPoint.x, currentPoint.y - lastPoint.y);
        // Rotates the screen delta into the shape's frame. ScissorsPaint later negates it before
        // calling tryTranslate.
        transform.transform(delta);
        ScissorsPaint task = new ScissorsPaint(this, delta.x, delta.y);
        editor.runOnGlThread(task);
        // The point advances even if the step is later rejected, so rejected movement is dropped
        // rather than retried.
        lastPoint.set(currentPoint);
    }

    private void zoomMirror(MotionEvent e) {
        // An unknown id gives index -1. The exception that follows is caught in onTouchMove and
        // ends the gesture.
        int p1i = e.findPointerIndex(pointerId1), p2i = e.findPointerIndex(pointerId2);
        float spacing = Utils.spacing1(e, p1i, p2i);
        Point2f p1 = new Point2f(e.getX(p1i), e.getY(p1i)),
                p2 = new Point2f(e.getX(p2i), e.getY(p2i));
        float angle = Utils.angleBetweenLines(pointer2.x, pointer2.y, pointer1.x, pointer1.y,
                p2.x, p2.y, p1.x, p1.y);
        float scale = 1;
        // The ratio is the reverse of FillTool's: fingers moving from 200 to 250 apart give 0.8.
        if (spacing > 1f) {
            scale = lastSpacing / spacing;
            lastSpacing = spacing;
        }
        // Multiplying by the current scale and adding the current angle makes absolute targets,
        // which MirrorFitTask sets directly.
        scale *= ((MirrorFillParams) params).getMirrorScale();
        angle += ((MirrorFillParams) params).getMirrorAngle();
        MirrorFitTask task = new MirrorFitTask(this, scale, angle);
        editor.runOnGlThread(task);
        pointer1 = p1;
        pointer2 = p2;
    }

    @Override
    public void setParams(EffectParams params) {
        super.setParams(params);
        // The active layer must be an ObjectLayer holding a ShapeGObject, or these casts fail.
        shape = (ShapeGObject) ((ObjectLayer) editor.getLayerManager().getActiveLayer()).getGObject();
    }

    @Override
    public void onTouchDown(MotionEvent e) {
        gesture = TouchHandlerBase.Gesture.DRAG;
        lastPoint.set(e.getX(), e.getY());
        pointerId1 = e.getPointerId(e.getActionIndex());
        // The reset keeps rotations from compounding across touches.
        transform.reset();
        transform.rotate(shape.getPosition().r, 0, 0, 1);
    }

    @Override
    public void onTouchMove(MotionEvent e) {
        try {
            switch (gesture) {
                case DRAG:
                    dragMirror(e);
                    break;
                case ZOOM:
                    zoomMirror(e);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Any failure, such as a missing pointer, leaves the handler idle until the next touch
            // down.
            gesture = TouchHandlerBase.Gesture.NONE;
        }
    }

    /**
     * onTouchDown resets gesture and transform, so no cleanup is needed here.
     */
    @Override
    public void onTouchUp(MotionEvent e) {
    }

    @Override
    public void onPointerDown(MotionEvent e) {
        try {
            pointerId2 = e.getPointerId(e.getActionIndex());
            int p1 = e.findPointerIndex(pointerId1), p2 = e.findPointerIndex(pointerId2);
            lastSpacing = Utils.spacing1(e, p1, p2);
            pointer1 = new Point2f(e.getX(p1), e.getY(p1));
            pointer2 = new Point2f(e.getX(p2), e.getY(p2));
            gesture = TouchHandlerBase.Gesture.ZOOM;
        } catch (Exception ex) {
            gesture = TouchHandlerBase.Gesture.NONE;
        }
    }

    @Override
    public void onPointerUp(MotionEvent e) {
        // After one finger lifts, the other does nothing: NONE falls to default until a new touch
        // down.
        gesture = TouchHandlerBase.Gesture.NONE;
    }
}
