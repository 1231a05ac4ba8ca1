/*
 * Applies one pinch step to the FillTool's object: it multiplies the scale and rotates by the
 * angle.
 */
package com.norvero.shapicalx.effects.gesture;

import com.norvero.shapicalx.data.Position;

class FillScaleTask implements Runnable {
    final FillTool owner;
    final float scale, angle;

    FillScaleTask(FillTool owner, float scale, float angle) {
        this.owner = owner;
        this.scale = scale;
        this.angle = angle;
    }

    @Override
    public void run() {
        Position pos = owner.object.getPosition();
        // Example: with s 700, step 1.2 and maxScale 800, the result 840 is clamped to 800.
        pos.s = Math.max(owner.minScale, Math.min(pos.s * scale, owner.maxScale));
        // The product xFactor*yFactor scales the angle, so its sign decides the turn direction.
        pos.rotate(angle * pos.xFactor * pos.yFactor);
    }
}
