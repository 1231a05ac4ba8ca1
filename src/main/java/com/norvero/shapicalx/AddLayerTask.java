/*
 * Holds one layer and, when run, passes it to the project manager's addLayer, so the addition can
 * be queued as a Runnable.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.layers.Layer;

public final class AddLayerTask implements Runnable
{
    private final ProjectManager host;

    private final Layer target;

    public AddLayerTask(ProjectManager host, Layer target)
    {
        this.host = host;
        this.target = target;
    }

    @Override
    public final void run()
    {
        this.host.addLayer(this.target);
    }
}
