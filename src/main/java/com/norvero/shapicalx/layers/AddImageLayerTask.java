package com.norvero.shapicalx.layers;

import android.graphics.Bitmap;

/**
 * Creates the image layer on the GL thread, then stores its bitmap in the project folder.
 */
class AddImageLayerTask implements Runnable {
    final LayerController owner;
    final Bitmap bitmap;
    final String path;

    AddImageLayerTask(LayerController controller, Bitmap bitmap, String path) {
        owner = controller;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        owner.insertImageLayer(bitmap, path);
        owner.saveBitmapAsync((ImageLayer) owner.getActiveLayer(), bitmap);
        owner.host.requestRender();
    }
}
