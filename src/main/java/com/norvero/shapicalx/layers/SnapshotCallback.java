/*
 * Passes each snapshot the cache reports as created to LayerSnapshotCreator.deliverSnapshot,
 * together with the AtomicReference held since construction, which the callback itself never reads
 * or changes.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.historycache.SnapshotCache;
import com.norvero.shapicalx.history.interfaces.Snapshot;

import java.util.concurrent.atomic.AtomicReference;

public final class SnapshotCallback implements SnapshotCache.CreateCallback {
    private final AtomicReference listenerRef;

    public SnapshotCallback(AtomicReference listenerRef) {
        this.listenerRef = listenerRef;
    }

    @Override
    public final void onCreated(Snapshot createdSnapshot) {
        LayerSnapshotCreator.deliverSnapshot(listenerRef, createdSnapshot);
    }
}
