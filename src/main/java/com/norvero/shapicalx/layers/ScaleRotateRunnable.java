/*
 * Applies one pinch step to the handler's object. It multiplies position.s by the scale and clamps
 * it to the handler's minScale and maxScale, so 100 × 1.5 with a max of 1000 gives 150. It then
 * rotates by the angle times xFactor and yFactor.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Position;

class ScaleRotateRunnable implements Runnable {
    final ObjectTouchHandler owner;
    final float scale;
    final float angle;

    ScaleRotateRunnable(ObjectTouchHandler owner, float scale, float angle) {
        this.owner = owner;
        this.scale = scale;
        this.angle = angle;
    }

    @Override
    public void run() {
        Position position = owner.gObject.getPosition();
        position.s = Math.max(owner.minScale, Math.min(position.s * scale, owner.maxScale));
        position.rotate(angle * position.xFactor * position.yFactor);
    }
}
