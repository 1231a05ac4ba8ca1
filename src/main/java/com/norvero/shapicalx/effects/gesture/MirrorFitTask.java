/*
 * Applies a candidate absolute mirror scale and angle only when mirrorEffect.fitsInside accepts
 * them for the shape, then requests a render. Rejected values leave the params unchanged. The
 * params must be MirrorFillParams.
 */
package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;

class MirrorFitTask implements Runnable {
    final MirrorPainter painter;
    final float scale, angle;

    MirrorFitTask(MirrorPainter painter, float scale, float angle) {
        this.painter = painter;
        this.scale = scale;
        this.angle = angle;
    }

    @Override
    public void run() {
        if (painter.mirrorEffect.fitsInside(painter.params, scale, angle, painter.shape)) {
            ((MirrorFillParams) painter.params).setMirrorScale(scale);
            ((MirrorFillParams) painter.params).setMirrorAngle(angle);
            painter.editor.requestRender();
        }
    }
}
