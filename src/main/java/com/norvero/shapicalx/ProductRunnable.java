package com.norvero.shapicalx;

/**
 * Queued task that opens a saved project by name and rebuilds its layers.
 */
public final class ProductRunnable implements Runnable
{
    private final ProjectManager host;
    private final String name;

    public ProductRunnable(ProjectManager host, String name)
    {
        this.host = host;
        this.name = name;
    }

    @Override
    public final void run()
    {
        this.host.loadProject(this.name);
    }
}
