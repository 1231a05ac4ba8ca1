/*
 * Draws the first count layers and sets needsMergeAbove when at least one of them is visible;
 * LayerRefreshTask then draws midFbo in their place.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

class VisibilityCountTask implements Drawable2 {
    final LayerController owner;
    final int count;

    VisibilityCountTask(LayerController controller, int endIndex) {
        owner = controller;
        count = endIndex;
    }

    @Override
    public void draw() {
        int visCount = 0;

        for (int i = 0; i < count; i++) {
            owner.drawLayer(owner.layers.get(i));
            // Visibility is counted after each draw. With count 0, nothing is drawn and the flag
            // is cleared.
            visCount += owner.layers.get(i).isVisible() ? 1 : 0;
        }

        owner.needsMergeAbove = visCount != 0;
    }
}
