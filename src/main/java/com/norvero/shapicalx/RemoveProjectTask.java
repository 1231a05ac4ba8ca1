/*
 * Wraps one deletion as a Runnable so it can be queued; run passes the captured project unchanged
 * to the manager's deleteProject.
 */
package com.norvero.shapicalx;

/**
 * Queued task that deletes a project's folder.
 */
public final class RemoveProjectTask implements Runnable
{
    private final ProjectManager host;
    private final Project project;

    public RemoveProjectTask(ProjectManager host, Project project)
    {
        this.host = host;
        this.project = project;
    }

    @Override
    public final void run()
    {
        this.host.deleteProject(this.project);
    }
}
