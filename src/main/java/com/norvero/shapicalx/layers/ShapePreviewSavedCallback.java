/*
 * Stores the saved shape preview's path on the layer's existing preview and marks it as saved.
 */
package com.norvero.shapicalx.layers;

import android.util.Log;

import com.norvero.shapicalx.interfaces.ObjectCallback;

 class ShapePreviewSavedCallback implements ObjectCallback {
    final ObjectLayer layer;

    ShapePreviewSavedCallback(ObjectLayer objectLayer) {
        layer = objectLayer;
    }

    @Override
    public void accept(Object x) {
        // shapePreview must already exist, since only its path is set here. The flag is set
        // afterwards, so readers see the path first.
        layer.shapePreview.setPath(x.toString());
        layer.shapePreviewSaved.set(true);
        Log.d("ObjectLayer", "_shapePreviewSaved "+ layer.shapePreviewSaved.get());
    }
}
