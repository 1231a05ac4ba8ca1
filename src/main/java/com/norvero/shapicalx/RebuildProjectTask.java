package com.norvero.shapicalx;

/**
 * Queued task that rebuilds and saves the current project from the editor's layers.
 */
public final class RebuildProjectTask implements Runnable
{
    private final ProjectManager host;

    public RebuildProjectTask(ProjectManager host)
    {
        this.host = host;
    }

    @Override
    public final void run()
    {
        this.host.rebuildCurrentProject();
    }
}
