/*
 * Produces layer snapshots through a SnapshotCache. It either blocks until the cache's callback
 * delivers one, or returns a Future from a single background thread.
 */
package com.norvero.shapicalx.layers;

import android.util.Log;

import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.historycache.SnapshotCache;
import com.norvero.shapicalx.history.interfaces.Snapshot;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class LayerSnapshotCreator {
    /**
     * A single thread means async snapshot jobs run one at a time, in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private SnapshotCache renderer;

    public LayerSnapshotCreator(SnapshotCache renderer) {
        this.renderer = renderer;
    }

    public Future<LayerSnapshot> createSnapshotAsync(Layer layer) {
        return executor.submit(new LayerLoadCallable(this, layer));
    }

    public LayerSnapshot createSnapshot(Layer layer) {
        Log.d("LayerSnapshotCreator", "start");
        final AtomicReference<LayerSnapshot> holder = new AtomicReference<>();
        renderer.createLayerSnapshot(layer, new SnapshotCallback(holder));
        while (holder.get() == null);
        Log.d("LayerSnapshotCreator", "end");
        return holder.get();
    }

    /**
     * Stores the created snapshot where createSnapshot is waiting for it.
     */
    static void deliverSnapshot(AtomicReference listenerRef, Snapshot snapshot) {
        // The reference is raw, so any Snapshot is accepted here, but createSnapshot returns it as
        // a LayerSnapshot and throws ClassCastException for any other kind.
        listenerRef.set(snapshot);
    }
}
