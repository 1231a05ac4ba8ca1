/*
 * Finds which layer lies under a point and posts the index through the host to a ProgressApplier,
 * which passes it to the callback.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.data.Point2f;

class HitTestTask implements Runnable {
    final LayerController owner;
    final Point2f point;
    final LayerController.IndexCallback callback;

    HitTestTask(LayerController controller, Point2f point, LayerController.IndexCallback callback) {
        owner = controller;
        this.point = point;
        this.callback = callback;
    }

    @Override
    public void run() {
        int index = owner.findLayerAt(point);
        // The callback is not invoked here; it runs wherever host.post runs the ProgressApplier.
        owner.host.post(new ProgressApplier(this, index));
    }
}
