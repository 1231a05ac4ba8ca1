/*
 * Posted by WaitForImageTask once an object layer's previews are saved. It sets the presenter's
 * image and mask URIs from the layer's shape and effect previews, reading the presenter's
 * package-visible view field directly.
 */
package com.norvero.shapicalx.layers.presenter;

import android.net.Uri;

import com.norvero.shapicalx.layers.ObjectLayer;

class LayerUriUpdater implements Runnable {
    final LayerItemPresenterImpl presenter;
    final ObjectLayer layer;

    LayerUriUpdater(LayerItemPresenterImpl presenter, ObjectLayer layer) {
        this.presenter = presenter;
        this.layer = layer;
    }

    @Override
    public void run() {
        presenter.view.setImageUri(Uri.parse(layer.getShapePreview().getPath()));
        presenter.view.setMaskUri(Uri.parse(layer.getEffectPreview().getPath()));
    }
}
