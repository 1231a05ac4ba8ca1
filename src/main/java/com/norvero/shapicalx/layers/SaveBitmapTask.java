package com.norvero.shapicalx.layers;

import android.graphics.Bitmap;

/**
 * Writes the layer's bitmap as a PNG into the project folder, off the GL and main threads.
 */
class SaveBitmapTask implements Runnable {
    final LayerController owner;
    final ImageLayer layer;
    final Bitmap bitmap;

    SaveBitmapTask(LayerController controller, ImageLayer layer, Bitmap bitmap) {
        owner = controller;
        this.layer = layer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.saveLayerBitmap(layer, bitmap);
    }
}
