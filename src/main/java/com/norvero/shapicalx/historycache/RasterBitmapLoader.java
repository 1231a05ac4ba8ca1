/*
 * Captures a raster layer's pixels for a snapshot. run is posted to the GL thread and renders the
 * layer's composite target through the RGB and alpha cut shaders into two bitmaps. It then starts
 * a new thread whose task calls storeBitmaps, which writes both bitmaps as PNG files, records them
 * on the snapshot as cached image resources and calls the create callback.
 */
package com.norvero.shapicalx.historycache;

import android.graphics.Bitmap;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.resources.CachedImageResource;
import com.norvero.shapicalx.utils.Utils;

class RasterBitmapLoader implements Runnable {
    final SnapshotCache cache;
    final RasterLayer layer;
    final RasterLayerSnapshot snapshot;
    final SnapshotCache.CreateCallback callback;

    RasterBitmapLoader(SnapshotCache cache, RasterLayer layer, RasterLayerSnapshot snapshot, SnapshotCache.CreateCallback callback) {
        this.cache = cache;
        this.layer = layer;
        this.snapshot = snapshot;
        this.callback = callback;
    }

    public void storeBitmaps(RasterLayerSnapshot snapshot, Bitmap rgbBitmap, Bitmap alphaBitmap, SnapshotCache.CreateCallback callback) {
        String uid = snapshot.getId();
        // With timestamps on, each save gets a fresh file name. With them off, saving the same
        // snapshot id again writes to rgb<id> and alpha<id> once more.
        String timestamp = cache.useTimestamp ? Utils.getTime() : "";

        String rgbPath = cache.saveBitmapToFile("rgb" + uid + timestamp, rgbBitmap);
        String alphaPath = cache.saveBitmapToFile("alpha" + uid + timestamp, alphaBitmap);
        snapshot.setRGBImageResource(new CachedImageResource(rgbPath));
        snapshot.setAlphaImageResource(new CachedImageResource(alphaPath));

        callback.onCreated(snapshot);
    }

    @Override
    public void run() {
        FboTarget compositeTarget = layer.getCompositeTarget();
        Bitmap rgbBitmap = cache.renderRgbMask(compositeTarget);
        Bitmap alphaBitmap = cache.renderAlphaMask(compositeTarget);

        // Rendering happens here; writing the files is moved off this thread.
        RasterLayerSnapshot targetSnapshot = snapshot;
        SnapshotCache.CreateCallback targetCallback = callback;
        RasterCacheRunnable storeTask = new RasterCacheRunnable(this, targetSnapshot, rgbBitmap, alphaBitmap, targetCallback);
        new Thread(storeTask).start();
    }
}
