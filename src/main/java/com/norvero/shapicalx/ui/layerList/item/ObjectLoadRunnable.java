/*
 * Runnable for a loader thread that polls an object layer until its preview is saved, then posts
 * the thumbnail.
 */
package com.norvero.shapicalx.ui.layerList.item;

import com.norvero.shapicalx.layers.ObjectLayer;

public final class ObjectLoadRunnable implements Runnable {
    private final LayerItemPresenter presenter;
    private final ObjectLayer layer;
    public ObjectLoadRunnable(LayerItemPresenter presenter, ObjectLayer layer) {
        this.presenter = presenter;
        this.layer = layer;
    }
    @Override
    public final void run() {
        presenter.awaitObjectThumbnail(layer);
    }
}
