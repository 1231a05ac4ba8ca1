/*
 * Callback for a snapshot cache load: when the snapshot arrives, it passes it to the editor
 * controller's scheduleSnapshotRestore.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.historycache.SnapshotCache;

public final class LayerRestoreTask implements SnapshotCache.LoadCallback
{
    private final EditorController host;

    private final int layerIndex;

    /**
     * The layer index and these snapshots are captured when the load is requested and handed over
     * unchanged with the loaded snapshot.
     */
    private final LayerSnapshot[] layerSnapshots;

    public LayerRestoreTask(EditorController host, int layerIndex, LayerSnapshot[] layerSnapshots)
    {
        this.host = host;
        this.layerIndex = layerIndex;
        this.layerSnapshots = layerSnapshots;
    }

    @Override
    public final void onLoaded(Snapshot snapshot)
    {
        host.scheduleSnapshotRestore(layerIndex, layerSnapshots, snapshot);
    }
}
