package com.norvero.shapicalx;

import java.util.List;

/**
 * Queued task that stores the given layer snapshots in the current project.
 */
public final class UpdateLayersTask implements Runnable
{
    private final ProjectManager host;
    private final List snapshots;

    public UpdateLayersTask(ProjectManager host, List snapshots)
    {
        this.host = host;
        this.snapshots = snapshots;
    }

    @Override
    public final void run()
    {
        this.host.updateLayers(this.snapshots);
    }
}
