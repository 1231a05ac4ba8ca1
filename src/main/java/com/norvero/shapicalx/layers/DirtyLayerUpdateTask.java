/*
 * Draws every layer after the given index and records in needsMergeBelow whether any of them is
 * visible; LayerRefreshTask reads that flag.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

class DirtyLayerUpdateTask implements Drawable2 {
    final LayerController owner;
    final int index;

    DirtyLayerUpdateTask(LayerController controller, int index) {
        owner = controller;
        this.index = index;
    }

    @Override
    public void draw() {
        int visCount = 0;

        // Starts at index + 1, so the layer at index is excluded. With 5 layers and index 2, only
        // layers 3 and 4 are drawn; when index is the last position, nothing is drawn and the flag
        // becomes false.
        for (int i = index + 1; i < owner.layers.size(); i++) {
            owner.drawLayer(owner.layers.get(i));
            visCount += owner.layers.get(i).isVisible() ? 1 : 0;
        }

        owner.needsMergeBelow = visCount != 0;
    }
}
