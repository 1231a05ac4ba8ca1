/*
 * Receives the saved effect preview's path, wraps it in a cached image resource for the layer,
 * then marks the preview as saved.
 */
package com.norvero.shapicalx.layers;

import android.util.Log;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.resources.SmartCachedImageResource;

class EffectPreviewSavedCallback implements ObjectCallback {
    final ObjectLayer layer;

    EffectPreviewSavedCallback(ObjectLayer objectLayer) {
        layer = objectLayer;
    }

    @Override
    public void accept(Object x) {
        // The argument becomes a path through toString, so a null argument throws
        // NullPointerException before any state changes.
        layer.effectPreview = new SmartCachedImageResource(x.toString());
        layer.effectPreview.use();

        // The flag is set only after effectPreview is assigned and used, so code that sees it true
        // through get also sees the new resource.
        layer.effectPreviewSaved.set(true);
        Log.d("ObjectLayer", "_effectPreviewSaved "+ layer.effectPreviewSaved.get());
    }
}
