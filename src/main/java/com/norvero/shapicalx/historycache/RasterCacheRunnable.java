/*
 * Carries an already rendered pair of RGB and alpha bitmaps, together with their snapshot and
 * callback, to a separate thread. There run hands them to the loader's storeBitmaps, so the PNG
 * writing and the create callback both happen off the GL thread.
 */
package com.norvero.shapicalx.historycache;

import android.graphics.Bitmap;

import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;

public final class RasterCacheRunnable implements Runnable {
    private final RasterBitmapLoader loader;
    private final RasterLayerSnapshot snapshot;
    private final Bitmap rgbBitmap;
    private final Bitmap alphaBitmap;
    private final SnapshotCache.CreateCallback callback;

    public RasterCacheRunnable(RasterBitmapLoader loader, RasterLayerSnapshot snapshot, Bitmap rgbBitmap, Bitmap alphaBitmap, SnapshotCache.CreateCallback callback) {
        this.loader = loader;
        this.snapshot = snapshot;
        this.rgbBitmap = rgbBitmap;
        this.alphaBitmap = alphaBitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        loader.storeBitmaps(snapshot, rgbBitmap, alphaBitmap, callback);
    }
}
