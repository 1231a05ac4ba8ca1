/*
 * Wraps ImageLayer.updateTransform as a Runnable so the redraw can be queued, as the copy
 * constructor does.
 */
package com.norvero.shapicalx.layers;

class TransformUpdateTask implements Runnable {
    final ImageLayer layer;

    TransformUpdateTask(ImageLayer layer_)  {
        layer = layer_;
    }

    @Override
    public void run() {
        layer.updateTransform();
    }
}
