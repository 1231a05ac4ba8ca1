package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.EffectName;

/**
 * Bakes the current raster effect into the layer on the GL thread. A pending preview on a layer
 * made from an object layer keeps the object layer's snapshot for undo instead of the raster one.
 */
class ApplyRasterEffectTask implements Runnable {
    final LayerController owner;
    final boolean ignoreHistory;
    final RasterLayer layer;
    final EffectName effect;

    ApplyRasterEffectTask(LayerController controller, boolean ignoreHistory, RasterLayer layer, EffectName effect) {
        owner = controller;
        this.ignoreHistory = ignoreHistory;
        this.layer = layer;
        this.effect = effect;
    }

    @Override
    public void run() {
        owner.toggleRasterEffect(ignoreHistory, layer, effect);
        owner.host.requestRender();
    }
}
