package com.norvero.shapicalx;

/**
 * Queued task that copies the template of the given name into a new project and opens it.
 */
public final class LoadTemplateRunnable implements Runnable
{
    private final ProjectManager host;
    private final String templateName;

    public LoadTemplateRunnable(ProjectManager host, String templateName)
    {
        this.host = host;
        this.templateName = templateName;
    }

    @Override
    public final void run()
    {
        this.host.loadTemplateProject(this.templateName);
    }
}
