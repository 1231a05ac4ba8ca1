/*
 * Runs on a worker thread to bring an image layer's snapshot back into memory. When both the RGB
 * and alpha files are recorded, it decodes each one synchronously through Glide with memory and
 * disk caching off and stores the bitmaps on the snapshot. It then decodes the layer's source
 * image again, unless a texture exists and the snapshot is a background or its image is still in
 * use. Finally it calls the load callback on this same thread.
 */
package com.norvero.shapicalx.historycache;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class ImageSnapshotLoader implements Runnable {
    final SnapshotCache cache;
    final ImageLayerSnapshot snapshot;
    final SnapshotCache.LoadCallback callback;

    ImageSnapshotLoader(SnapshotCache cache, ImageLayerSnapshot snapshot, SnapshotCache.LoadCallback callback) {
        this.cache = cache;
        this.snapshot = snapshot;
        this.callback = callback;
    }

    public void run() {
        if (snapshot.getRGBImageResource() != null && snapshot.getAlphaImageResource() != null) {
            Bitmap rgbBitmap = null;
            Bitmap alphaBitmap = null;

            try {
                // Each blocking get() waits for its decode. If the RGB decode fails, the alpha
                // load is skipped and both bitmaps are set to null. If only the alpha decode
                // fails, RGB is kept and alpha stays null.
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
        }

        // For example, a non-background image whose usage count is 0 is decoded again from its
        // path even though it still has a texture.
        if ((snapshot.isBackground() || snapshot.getImageResource().getUsageCount() != 0) && snapshot.getImageResource().getTexture() != null) {
            callback.onLoaded(snapshot);
        } else {
            RequestBuilder<Bitmap> glideRequest = Glide.with(cache.context).asBitmap().apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
            glideRequest = glideRequest.load(snapshot.getImageResource().getPath());
            Future future = glideRequest.submit();

            try {
                snapshot.setImageBitmap((Bitmap)future.get());
            } catch (Exception e) {
                e.printStackTrace();
            }

            callback.onLoaded(snapshot);
        }
    }
}
