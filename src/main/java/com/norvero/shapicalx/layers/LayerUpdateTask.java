/*
 * Redraws one visible layer at a fixed alpha after letting the layer refresh itself.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

 class LayerUpdateTask implements Drawable2 {
    final LayerController owner;
    final Layer layer;
    final float alpha;

    LayerUpdateTask(LayerController controller, Layer layer, float alpha) {
        owner = controller;
        this.layer = layer;
        this.alpha = alpha;
    }

    @Override
    public void draw() {
        if (this.layer.isVisible()) {
            // setHiddenAndUpdate receives true only for the active layer and returns the texture
            // id to draw. Hidden layers skip both the update and the draw.
            int t = this.layer.setHiddenAndUpdate(this.layer == owner.activeLayer);
            owner.drawTexture(t, this.alpha);
        }
    }
}
