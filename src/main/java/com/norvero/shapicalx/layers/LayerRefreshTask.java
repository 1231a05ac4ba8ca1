/*
 * Draws the layer stack in index order. When the matching flag is set, it replaces the run of
 * layers before or after the active layer with a pre-merged texture.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

class LayerRefreshTask implements Drawable2 {
    final LayerController owner;

    LayerRefreshTask(LayerController controller) {
        owner = controller;
    }

    @Override
    public void draw() {
        if (owner.needsMergeAbove || owner.needsMergeBelow) {
            // Assumes the active layer's position equals its index in layers; that index splits
            // the list into the layers before and after it.
            int splitterIndex = owner.activeLayer.getLayerPos();

            // With 5 layers, the active one at 2, needsMergeAbove true and needsMergeBelow false,
            // this draws midFbo, then layer 2, then layers 3 and 4 one by one.
            if (owner.needsMergeAbove) {
                // A merged texture is drawn at globalAlpha alone, while each layer drawn singly
                // uses globalAlpha times its own opacity.
                owner.drawTexture(owner.midFbo.getTextureId(), owner.globalAlpha);
            } else {
                for (int i = 0; i < splitterIndex; i++)
                    owner.drawLayer(owner.layers.get(i), owner.globalAlpha * owner.layers.get(i).getOpacity());
            }

            owner.drawLayer(owner.activeLayer);

            if (owner.needsMergeBelow) {
                owner.drawTexture(owner.bottomFbo.getTextureId(), owner.globalAlpha);
            } else {
                for (int i = splitterIndex + 1; i < owner.layers.size(); i++)
                    owner.drawLayer(owner.layers.get(i), owner.globalAlpha * owner.layers.get(i).getOpacity());
            }

        } else {
            // With neither flag set, every layer, the active one included, goes through the
            // one-argument drawLayer.
            for (Layer layer : owner.layers)
                owner.drawLayer(layer);
        }
    }
}
