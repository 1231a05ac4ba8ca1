/*
 * Draws the first count layers in order, each at global alpha times its own opacity.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

class RangeLayerUpdateTask implements Drawable2 {
    final LayerController owner;
    final int count;

    RangeLayerUpdateTask(LayerController controller, int endIndex) {
        owner = controller;
        count = endIndex;
    }

    @Override
    public void draw() {
        // count must not exceed layers.size(), and a count of 0 draws nothing. Global alpha 0.5
        // with opacity 0.8 draws at 0.4.
        for (int i = 0; i < count; i++)
            owner.drawLayer(owner.layers.get(i), owner.globalAlpha * owner.layers.get(i).getOpacity());
    }
}
