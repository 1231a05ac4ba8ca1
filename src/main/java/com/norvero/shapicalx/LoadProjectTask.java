/*
 * Holds project text and, when run, passes it to the editor controller's loadProject.
 */
package com.norvero.shapicalx;

public final class LoadProjectTask implements Runnable
{
    private final EditorController host;

    private final String text;

    public LoadProjectTask(EditorController host, String text)
    {
        this.host = host;
        this.text = text;
    }

    @Override
    public final void run()
    {
        host.loadProject(this.text);
    }
}
