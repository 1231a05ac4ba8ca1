/*
 * Writes a smudge direction and position into the painter's params and raises UPDATE_SMUDGE, all
 * on the GL thread. Unlike the drag tasks, it does not notify the active resource; it only sets
 * the flag for whoever reads it next.
 */
package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;

class SmudgeShiftTask implements Runnable {
    final DistortionPainter painter;
    final float dirX, dirY;
    final float pointX, pointY;

    SmudgeShiftTask(DistortionPainter painter, float dirX, float dirY, float pointX, float pointY) {
        this.painter = painter;
        this.dirX = dirX;
        this.dirY = dirY;
        this.pointX = pointX;
        this.pointY = pointY;
    }

    @Override
    public void run() {
        Point2f shiftPoint = painter.params.getPoint2f(EffectParamName.SMUDGE_SHIFT_POINT);
        painter.params.getPoint2f(EffectParamName.SMUDGE_SHIFT_DIR).set(dirX, dirY);
        shiftPoint.set(pointX, pointY);
        painter.params.setParam(EffectParamName.UPDATE_SMUDGE, true);

    }
}
