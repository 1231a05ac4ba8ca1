/*
 * Applies one drag delta to the gesture handler's layer: it moves pos, then the focal point
 * objectXY, then redraws with updateTransform.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;

class TranslateTask2 implements Runnable {
    final LayerGestureHandler owner;
    final float dx;
    final float dy;

    TranslateTask2(LayerGestureHandler owner_, float dx_, float dy_) {
        owner = owner_;
        dx = dx_;
        dy = dy_;
    }

    @Override
    public void run() {
        Position pos = owner.layer.getPos();
        Point2f focalXY = owner.layer.getObjectXY();

        // Plain images have a flipped vertical axis.
        pos.translate(dx, (owner.layer.isPlainImage() ? -1 : 1) * dy);
        // objectXY takes the unflipped delta, matching getCorners, which uses it without the
        // layerHeight2 flip.
        focalXY.add(dx, dy);
        owner.layer.updateTransform();
    }
}
