/*
 * Receives the key under which an icon was stored, makes it the layer's preview image, calls use()
 * on it and marks the icon ready.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.resources.SmartCachedImageResource;

class ThumbnailCallback implements ObjectCallback {

    final ImageLayer layer;

    ThumbnailCallback(ImageLayer layer_) {
        layer = layer_;
    }

    @Override
    public void accept(Object key) {
        layer.previewImage = new SmartCachedImageResource(key.toString());
        layer.previewImage.use();

        layer.iconReady.set(true);
    }
}
