/*
 * Runnable for a loader thread that polls a raster layer until its preview is saved, then posts
 * the thumbnail.
 */
package com.norvero.shapicalx.ui.layerList.item;

import com.norvero.shapicalx.layers.RasterLayer;

public final class RasterLoadRunnable implements Runnable {
    private final LayerItemPresenter presenter;
    private final RasterLayer layer;
    public RasterLoadRunnable(LayerItemPresenter presenter, RasterLayer layer) {
        this.presenter = presenter;
        this.layer = layer;
    }
    @Override
    public final void run() {
        presenter.awaitRasterThumbnail(layer);
    }
}
