/*
 * Gives the target layer fresh targets from its own document and copies the source's pixels into
 * them. A composite target is copied only when the source has one; otherwise the target's
 * compositeTarget is left as it was.
 */
package com.norvero.shapicalx.layers;

class LayerCopyRunnable implements Runnable {
    final RasterLayer target;
    final RasterLayer source;

    LayerCopyRunnable(RasterLayer target, RasterLayer source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public void run() {
        target.target = target.document.obtainLayerTarget();
        target.target.blitFrom(source.getTarget());
        if (source.getCompositeTarget() != null) {
            target.compositeTarget = target.document.obtainLayerTarget();
            target.compositeTarget.blitFrom(source.getCompositeTarget());
        }
    }
}
