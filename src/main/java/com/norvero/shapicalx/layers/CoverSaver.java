/*
 * Renders a thumbnail of the layers and writes it as a JPEG at quality 80 to a caller's stream,
 * returning the size of the rendered bitmap. The bitmap comes from a task run through the editor's
 * runOnGlThread, and encodeCover waits for it through a shared AtomicReference. saveCoverAsync
 * submits the export to a single worker thread, so exports queue and never run at the same time.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.utils.Utils;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class CoverSaver {
    /**
     * Single-thread executor: tasks from saveCoverAsync run one after another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private EditorController app;


    public CoverSaver(EditorController editor_) {
        app = editor_;
    }


    /**
     * Blocks the caller until the bitmap appears in btmRef, then encodes it and returns its actual
     * width and height.
     */
    public Size encodeCover(OutputStream outputStream) {
        Log.d("SaveCoverHelper", "start");
        // btmRef starts null, and a non-null value is the only signal that rendering has finished,
        // so the wait below ends only once a non-null bitmap is set.
        AtomicReference<Bitmap> btmRef = new AtomicReference<>();

        app.runOnGlThread(new ResultTask(this, btmRef));

        // Wait until the GL thread has produced the bitmap.
        while (btmRef.get() == null) {
        }

        // Quality 80 is on the 0 to 100 scale used by Bitmap.compress.
        Utils.saveBitmap(btmRef.get(), outputStream, Bitmap.CompressFormat.JPEG, 80);
        Log.d("SaveCoverHelper", "end");

        int resWidth = btmRef.get().getWidth();
        int resHeight = btmRef.get().getHeight();

        return new Size(resWidth, resHeight);
    }

    /**
     * Renders the thumbnail with 500 by 500 as arguments and publishes it through the
     * AtomicReference, so a thread polling that reference sees the finished bitmap.
     */
    public void captureBitmap(AtomicReference<Bitmap> btmRef) {
        Bitmap layerBitmap = app.getLayerManager().renderThumbnail(500, 500);
        btmRef.set(layerBitmap);
    }

    /**
     * Returns at once; the Future yields the Size when the submitted task completes.
     */
    public Future<Size> saveCoverAsync(OutputStream outputStream) {
        return executor.submit(new ExportTask(this, outputStream));
    }
}
