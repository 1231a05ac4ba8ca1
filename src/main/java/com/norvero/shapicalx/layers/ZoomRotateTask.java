/*
 * Applies one scale and rotation step to the gesture handler's layer and then redraws it. Plain
 * images multiply pos.s and rotate by the negated angle. Other layers rotate pos, scale it with
 * the scale capped at maxSpan, and shift it so the focal point stays in place.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;

class ZoomRotateTask implements Runnable {
    final LayerGestureHandler owner;
    final float scale;
    final float angle;

    ZoomRotateTask(LayerGestureHandler owner_, float scale_, float angle_) {
        owner = owner_;
        scale = scale_;
        angle = angle_;
    }

    @Override
    public void run() {
        if (owner.layer.isPlainImage()) {
            Position pos = owner.layer.getPos();
            pos.s *= scale;
            pos.rotate(owner.layer.isPlainImage() ? -angle : angle);
        } else {
            // The rotation goes into pos before the scale step.
            Position pos = owner.layer.getPos();
            pos.rotate(angle);

            Point2f focalXY = owner.layer.getObjectXY();
            // pos.s is capped at owner.maxSpan. The translation keeps focalXY fixed: p' =
            // scale*p + (1-scale)*f, e.g. p=0, f=100, scale 2 gives -100.
            pos
                    .scale(Math.min(pos.s * scale, owner.maxSpan) / pos.s)
                    .scaleTranslation(scale)
                    .translate((1 - scale) * focalXY.x,
                            (1 - scale) * focalXY.y);
        }
        owner.layer.updateTransform();
    }
}
