/*
 * Applies one pinch step to the layer's pending Position: rotates it by angle, scales it by scale
 * with the total capped at owner.maxDragDistance, shifts it, and marks the layer dirty.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;

class ScaleRotateTask implements Runnable {

    final LayerTouchHandler owner;
    final float angle, scale;

    ScaleRotateTask(LayerTouchHandler owner, float angle, float scale) {
        this.owner = owner;
        this.angle = angle;
        this.scale = scale;
    }

    @Override
    public void run() {
        Position p = owner.layer.getPos();
        p.rotate(angle);
        Point2f o = owner.layer.getObjectXY();
        // Dividing the capped target by p.s turns it into a relative factor: with p.s 2, scale 1.5
        // and a cap of 2.5, the factor is 1.25.
        Position scaled = p.scale(Math.min(p.s * scale, owner.maxDragDistance) / p.s).scaleTranslation(scale);
        scaled.translate((float) (1 - scale) * o.x, (float) (1 - scale) * o.y);
        owner.layer.markDirty();
    }

}
