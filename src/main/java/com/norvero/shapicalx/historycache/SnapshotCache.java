/*
 * Turns layers into snapshots whose pixels live in PNG files, and turns such snapshots back into
 * bitmaps, answering through callbacks. Object layers are answered at once. Raster and image
 * layers are rendered on the GL thread and written to files on a new thread, and loading decodes
 * the files on a new thread. The loaders read the package-private context and useTimestamp and
 * call back into the mask renderers and saveBitmapToFile. As a result, callbacks may arrive on the
 * caller's thread, the GL thread or a worker thread.
 */
package com.norvero.shapicalx.historycache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class SnapshotCache {
    private static final String TAG = "j";
    /**
     * This path is relative to the app's files directory; setResourcesDir changes it and
     * resetResourcesDir restores this default.
     */
    private String resourcesDir = "resources/";
    Context context;
    private EditorController editor;
    /**
     * When true, the current time is appended to saved file names, so repeated saves of one
     * snapshot do not share a file.
     */
    boolean useTimestamp = false;

    public SnapshotCache(EditorController editor) {
        this.editor = editor;
        this.context = editor.getContext();
    }

    Bitmap renderAlphaMask(FboTarget target) {
        ShaderProgram shader = editor.getFileManager().getProgram(ShaderName.CUT_A);
        return renderWithShader(target, shader);
    }

    // Draws the target's texture through the shader into a pooled target and reads it back as a bitmap.
    private Bitmap renderWithShader(FboTarget target, ShaderProgram shader) {
        int width = target.getWidth();
        int height = target.getHeight();
        // The output target is borrowed from the canvas manager's pool and returned with markFree
        // only after toBitmap has read it back. Callers reach this from RasterBitmapLoader.run,
        // which is posted to the GL thread.
        FboTarget outputTarget = editor.getCanvasManager().obtain();
        float widthF = width;
        float heightF = height;
        // The projection spans 0 to width and 0 to height, and the model matrix scales the Utils
        // mesh into the same units. For a 512 by 256 target, x is scaled by 512 and y by 256.
        TransformMatrix projection = TransformMatrix.ortho(0.0F, widthF, 0.0F, heightF, 0.0F, 1.0F);
        TransformMatrix model = TransformMatrix.createIdentity();
        IndexedMesh mesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
        model.scale(widthF, heightF, 1.0F);
        shader.use();
        shader.setMatrix("u_ProjM", projection);
        shader.setMatrix("u_ModelM", model);
        int textureId = target.getTextureId();
        shader.setTexture("u_Texture", 0, textureId);
        mesh.setAttributes(shader);
        outputTarget.renderWith(mesh);
        Bitmap bitmap = outputTarget.toBitmap();
        editor.getCanvasManager().markFree(outputTarget);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG to resourcesDir/<filename>.png under the files directory,
     * creating folders as needed. It returns the FileProvider content URI as a string, which the
     * loaders later pass to Glide. A FileNotFoundException is only printed, so the URI is returned
     * even when nothing was written.
     */
    String saveBitmapToFile(String filename, Bitmap bitmap) {
        File dir = null;

        try {
            dir = new File(context.getFilesDir(), resourcesDir);
        } catch (Exception e) {
            Log.d("", "");
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, filename + ".png");
        Uri uri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", file);
        OutputStream output = null;

        try {
            output = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return uri.toString();
    }

    /**
     * Without a composite target there is nothing to render, so the unchanged snapshot goes
     * straight back through the callback on the calling thread.
     */
    private void createRasterSnapshot(RasterLayer layer, RasterLayerSnapshot snapshot, CreateCallback callback) {
        if (layer.getCompositeTarget() != null) {
            editor.runOnGlThread(new RasterBitmapLoader(this, layer, snapshot, callback));
        } else {
            callback.onCreated(snapshot);
        }

    }

    private void loadImageSnapshot(ImageLayerSnapshot snapshot, LoadCallback callback) {
        Runnable r = new ImageSnapshotLoader(this, snapshot, callback);
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Without both stored files there is nothing to decode, so the callback receives the snapshot
     * at once on this thread.
     */
    private void loadRasterSnapshot(RasterLayerSnapshot snapshot, LoadCallback callback) {
        if (snapshot.getRGBImageResource() != null && snapshot.getAlphaImageResource() != null) {
            Runnable r = new RasterSnapshotLoader(this, snapshot, callback);
            Thread t = new Thread(r);
            t.start();
        } else {
            callback.onLoaded(snapshot);
        }

    }

    final Bitmap renderRgbMask(FboTarget target) {
        ShaderProgram shader = editor.getFileManager().getProgram(ShaderName.CUT_RGB);
        return renderWithShader(target, shader);
    }

    public void resetResourcesDir() {
        resourcesDir = "resources/";
    }

    /**
     * IMAGE layers are cast to RasterLayer and their snapshots to RasterLayerSnapshot, so they are
     * captured exactly like raster layers. Layer types not listed run no callback.
     */
    public void createLayerSnapshot(Layer layer, CreateCallback callback) {
        Log.d(TAG, "START: createLayerSnapshot");
        Snapshot snapshot = layer.getSnapshot();
        switch (layer.getLayerType()) {
            case OBJECT:
                callback.onCreated(snapshot);
                break;
            case IMAGE:
            case RASTER:
                createRasterSnapshot((RasterLayer) layer, (RasterLayerSnapshot) snapshot, callback);
                break;
        }
        Log.d(TAG, "END: createLayerSnapshot");
    }

    /**
     * Unlike creation, loading handles IMAGE separately so that the source image bitmap can be
     * restored as well.
     */
    public void loadLayerSnapshot(LayerSnapshot snapshot, LoadCallback callback) {
        switch (snapshot.getLayerType()) {
            case OBJECT:
                callback.onLoaded(snapshot);
                break;
            case IMAGE:
                loadImageSnapshot((ImageLayerSnapshot) snapshot, callback);
                break;
            case RASTER:
                loadRasterSnapshot((RasterLayerSnapshot) snapshot, callback);
                break;
        }

    }

    public void setResourcesDir(String dir) {
        resourcesDir = dir;
    }

    public void setUseTimestamp(boolean use) {
        this.useTimestamp = use;
    }

    public interface LoadCallback {
        void onLoaded(Snapshot snapshot);
    }

    public interface CreateCallback {
        void onCreated(Snapshot snapshot);
    }
}
