/*
 * Holds one layer snapshot and, when run, passes it to the project manager's updateLayer, so the
 * update can be queued.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;

public final class LayerSnapshotTask implements Runnable
{
    private final ProjectManager host;

    private final LayerSnapshot snapshot;

    public LayerSnapshotTask(ProjectManager host, LayerSnapshot snapshot)
    {
        this.host = host;
        this.snapshot = snapshot;
    }

    @Override
    public final void run()
    {
        host.updateLayer(snapshot);
    }
}
