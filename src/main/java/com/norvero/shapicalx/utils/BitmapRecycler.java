package com.norvero.shapicalx.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.norvero.shapicalx.texture.Texture;

/**
 * Bare GL texture ids for bitmaps. Call on the GL thread.
 */
public class BitmapRecycler {

    /**
     * Uploads the bitmap into a new RGBA texture and returns its id; recycleBitmap recycles the
     * bitmap after the upload.
     */
    public static int loadTexture(Bitmap bitmap, boolean recycleBitmap) {
        return new Texture(bitmap, recycleBitmap).getTextureId();
    }

    public static void release(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
