/*
 * Applies a named effect to a raster layer and hands whatever applyEffect returns to the host's
 * releaseResource.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;

class EffectApplyTask implements Runnable {
    final LayerController owner;
    final RasterLayer layer;
    final EffectName effect;

    EffectApplyTask(LayerController controller, RasterLayer layer, EffectName name) {
        owner = controller;
        this.layer = layer;
        effect = name;
    }

    @Override
    public void run() {
        // applyEffect is always called with true as its second argument here.
        owner.host.releaseResource(layer.applyEffect(effect, true));
    }
}
