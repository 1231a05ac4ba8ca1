package com.norvero.shapicalx;

/**
 * Queued task that copies a saved project into a new one and hands the copy to the listener.
 */
public final class DuplicateProjectTask implements Runnable
{
    private final ProjectManager host;
    private final String projectName;
    private final ProjectManager.ProjectCallback readyListener;

    public DuplicateProjectTask(ProjectManager host, String projectName, ProjectManager.ProjectCallback readyListener)
    {
        this.host = host;
        this.projectName = projectName;
        this.readyListener = readyListener;
    }

    @Override
    public final void run()
    {
        this.host.duplicateProject(this.projectName, this.readyListener);
    }
}
