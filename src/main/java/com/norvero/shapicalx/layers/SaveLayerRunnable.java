package com.norvero.shapicalx.layers;

import android.graphics.Bitmap;

/**
 * Posted to the main thread for the base image of a new picture: that picture gets a project
 * folder of its own, and the background write of its bitmap starts.
 */
class SaveLayerRunnable implements Runnable {
    final LayerController owner;
    final ImageLayer layer;
    final Bitmap bitmap;

    SaveLayerRunnable(LayerController controller, ImageLayer layer, Bitmap bitmap) {
        owner = controller;
        this.layer = layer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.host.getProjectLoader().createProjectFolder();
        owner.saveBitmapAsync(layer, bitmap);
    }
}
