/*
 * Defers ObjectLayer.saveIcons to whatever thread or queue runs this Runnable; the layer is fixed
 * at construction.
 */
package com.norvero.shapicalx.layers;

public final class ReleaseTask implements Runnable {

    private final ObjectLayer layerData;

    public ReleaseTask(ObjectLayer layer) {
        this.layerData = layer;
    }

    @Override
    public final void run() {
        layerData.saveIcons();
    }

}
