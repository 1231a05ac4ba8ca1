/*
 * Lets the insertion of a given layer as the LayerController's base layer be queued and run later
 * as a Runnable.
 */
package com.norvero.shapicalx.layers;

public final class ApplyLayerRunnable implements Runnable {
    private final LayerController layer;
    private final Layer newLayer;

    public ApplyLayerRunnable(LayerController layer, Layer newLayer) {
        this.layer = layer;
        this.newLayer = newLayer;
    }

    @Override
    public final void run() {
        layer.insertBaseLayer(newLayer);
    }
}
