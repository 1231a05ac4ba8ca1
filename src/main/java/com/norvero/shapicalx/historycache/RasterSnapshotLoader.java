/*
 * A worker-thread task that reloads a raster snapshot's RGB and alpha bitmaps from their saved
 * files through Glide, with memory and disk caching off, and then hands the snapshot to the load
 * callback.
 */
package com.norvero.shapicalx.historycache;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class RasterSnapshotLoader implements Runnable {
    final SnapshotCache cache;
    final RasterLayerSnapshot snapshot;
    final SnapshotCache.LoadCallback callback;

    RasterSnapshotLoader(SnapshotCache cache, RasterLayerSnapshot snapshot, SnapshotCache.LoadCallback callback) {
        this.cache = cache;
        this.snapshot = snapshot;
        this.callback = callback;
    }

    /**
     * Both image resources must be set, which SnapshotCache checks before starting this thread. A
     * failed RGB decode leaves both bitmaps null, and a failed alpha decode leaves only alpha
     * null. The failure is only printed and the callback still runs, so receivers must accept null
     * bitmaps.
     */
    public void run() {
        Bitmap rgbBitmap = null;
        Bitmap alphaBitmap = null;

        try {
            RequestBuilder<Bitmap> glideRequest = Glide.with(cache.context).asBitmap().apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
            glideRequest = glideRequest.load(snapshot.getRGBImageResource().getPath());
            Future rgbFuture = glideRequest.submit();
            rgbBitmap = (Bitmap)rgbFuture.get();

            glideRequest = Glide.with(cache.context).asBitmap().apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
            glideRequest = glideRequest.load(snapshot.getAlphaImageResource().getPath());
            Future alphaFuture = glideRequest.submit();
            alphaBitmap = (Bitmap)alphaFuture.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        snapshot.setRGBBitmap(rgbBitmap);
        snapshot.setAlphaBitmap(alphaBitmap);
        callback.onLoaded(snapshot);
    }
}
