package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.DragStatus;

/**
 * Sends one stroke segment on the GL thread. It sets the status to MOVE, writes the segment's two
 * ends into the shared LAST_POINT and NEXT_POINT objects in place, and then notifies the active
 * resource. The coordinates were fixed when the task was built.
 */
class DragMoveTask implements Runnable {
    final BrushPainter painter;
    final float lastX, lastY;
    final float nextX, nextY;

    DragMoveTask(BrushPainter painter, float lastX, float lastY, float nextX, float nextY) {
        this.painter = painter;
        this.lastX = lastX;
        this.lastY = lastY;
        this.nextX = nextX;
        this.nextY = nextY;
    }

    @Override
    public void run() {
        painter.params.setParam(EffectParamName.DRAG_STATUS, DragStatus.MOVE);
        Point2f lastPoint = painter.params.getPoint2f(EffectParamName.LAST_POINT);
        Point2f nextPoint = painter.params.getPoint2f(EffectParamName.NEXT_POINT);
        lastPoint.set(lastX, lastY);
        nextPoint.set(nextX, nextY);
        painter.editor.getActiveEffectResource().onParamsReset(painter.params);
    }
}
