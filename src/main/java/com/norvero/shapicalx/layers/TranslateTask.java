/*
 * Applies one drag step: shifts the layer's pending Position and its object centre by the same
 * (dx, dy), so getCorners hit tests follow the drag, then marks the layer dirty.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;

class TranslateTask implements Runnable {

    final LayerTouchHandler owner;
    final float dx, dy;

    TranslateTask(LayerTouchHandler owner, float dx, float dy) {
        this.owner = owner;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void run() {
        Position p = owner.layer.getPos();
        Point2f o = owner.layer.getObjectXY();
        p.translate(dx, dy);
        o.add(dx, dy);
        owner.layer.markDirty();
    }

}
