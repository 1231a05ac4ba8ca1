package com.norvero.shapicalx.layers;

/**
 * Flips the active layer on the GL thread; an object layer is rasterized first.
 */
class FlipTask implements Runnable {
    final LayerController owner;
    final boolean horizontal;
    final boolean vertical;

    FlipTask(LayerController controller, boolean horizontal, boolean vertical) {
        owner = controller;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void run() {
        owner.toggleActiveLayer(horizontal, vertical);
    }
}
