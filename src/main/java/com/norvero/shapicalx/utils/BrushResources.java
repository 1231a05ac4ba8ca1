/*
 * Holds process-wide OpenGL brush textures, driver extension names and blend state. loadBitmaps
 * decodes the brush images from assets. createTextures, which must run later on a thread with a
 * current GL context, uploads them as textures, drops the bitmap references and records the
 * driver's extension list. isSupported and findFirstSupported read that list, so they rely on
 * createTextures having run. The blend helpers set the GL blend equation, function and constant
 * colour.
 */
package com.norvero.shapicalx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.interfaces.ExtensionProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BrushResources {

    private static Bitmap noiseBitmap, softBrushBitmap, radialBrushBitmap, squareBrushBitmap;
    private static Set<String> supportedExtensions;

    /**
     * Only the alpha is ever changed here, so the constant blend colour keeps the RGB it was built
     * with.
     */
    private static RGBA blendColor = new RGBA(0,0,0,1);

    /**
     * Texture ids stay 0, GL's name for no texture, until createTextures runs.
     */
    private static int noiseTexture = 0;
    private static int softBrushTexture = 0;
    private static int radialBrushTexture = 0;
    private static int squareBrushTexture = 0;

    public static int getNoiseTexture() { return noiseTexture; }

    /**
     * Returns the first provider in array order whose extension is available, or null if none is
     * available or the array is empty.
     */
    public static ExtensionProvider findFirstSupported(ExtensionProvider[] list) {
        for (int i=0;i<list.length;i++) {
            if (isSupported(list[i])) return list[i];
        }
        return null;
    }

    public static void setBlendAlpha(float alpha) {
        blendColor.a = alpha;
        GLES20.glBlendColor(blendColor.r, blendColor.g, blendColor.blue, alpha);
    }

    public static void setBlendMode(int equation, int sfactor, int dfactor) {
        GLES20.glBlendEquation(equation);
        GLES20.glBlendFunc(sfactor, dfactor);
    }

    public static boolean isSupported(ExtensionProvider extProvider) {
        String extension = extProvider.getExtension();
        // A null or empty extension means the provider needs no extension.
        return extension == null
            || extension.isEmpty()
            || supportedExtensions.contains(extension);
    }

    public static void loadBitmaps(Context context) {
        noiseBitmap = Utils.getBitmapFromAsset(context, "extra/noise.png");
        softBrushBitmap = Utils.getBitmapFromAsset(context, "extra/softRadialBrush.png");
        radialBrushBitmap = Utils.getBitmapFromAsset(context, "extra/radialBrush.png");
        squareBrushBitmap = Utils.getBitmapFromAsset(context, "extra/squareBrush.png");
    }

    public static int getSoftBrushTexture() { return softBrushTexture; }

    public static void createTextures() {
        noiseTexture = BitmapRecycler.loadTexture(noiseBitmap, false);
        softBrushTexture = BitmapRecycler.loadTexture(softBrushBitmap, false);
        radialBrushTexture = BitmapRecycler.loadTexture(radialBrushBitmap, false);
        squareBrushTexture = BitmapRecycler.loadTexture(squareBrushBitmap, false);
        // Dropping the references after upload lets the bitmaps be garbage-collected.
        noiseBitmap = null;
        softBrushBitmap = null;
        radialBrushBitmap = null;
        squareBrushBitmap = null;

        // GL_EXTENSIONS is one space-separated string; splitting it into a set gives direct
        // lookups in isSupported.
        supportedExtensions = new HashSet<>(Arrays.asList(GLES30.glGetString(GLES30.GL_EXTENSIONS).split(" ")));
    }

    public static void resetBlend() {
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // ONE with ONE_MINUS_SRC_ALPHA is the standard "over" blend for premultiplied-alpha
        // colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

}
