/*
 * Packages a snapshot request as a Callable: the creator and layer are fixed when it is
 * constructed, and call() returns whatever the creator produces for that layer.
 */
package com.norvero.shapicalx.layers;

import java.util.concurrent.Callable;

// Calls LayerSnapshotCreator#createSnapshot(Layer)
public final class LayerLoadCallable implements Callable {

    private final LayerSnapshotCreator loader;
    private final Layer layer;

    public LayerLoadCallable(LayerSnapshotCreator creator, Layer layerRef) {
        this.loader = creator;
        this.layer = layerRef;
    }

    @Override
    public final Object call() {
        return loader.createSnapshot(layer);
    }

}
