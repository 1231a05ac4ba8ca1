/*
 * Holds one object layer and, when run, passes it to the project manager's
 * updateObjectLayerPreviews.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.layers.ObjectLayer;

public final class UpdatePreviewsTask implements Runnable
{
    private final ProjectManager host;

    private final ObjectLayer item;

    public UpdatePreviewsTask(ProjectManager host, ObjectLayer item)
    {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void run()
    {
        this.host.updateObjectLayerPreviews(this.item);
    }
}
