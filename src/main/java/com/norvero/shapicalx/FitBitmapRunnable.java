/*
 * Fits a bitmap inside the renderer's view: run picks the largest uniform scale that keeps the
 * whole image visible, centres it, stores scale and offset on the renderer and asks the host to
 * update, then makes the bitmap the scene's base and swaps the main texture id.
 */
package com.norvero.shapicalx;

import android.graphics.Bitmap;

import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.utils.BitmapRecycler;

class FitBitmapRunnable implements Runnable {

    final Bitmap bitmap;
    final PlaygroundRenderer canvas;

    FitBitmapRunnable(PlaygroundRenderer canvas, Bitmap bitmap) {
        this.canvas = canvas;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int bestWidth = bitmap.getWidth();
        int bestHeight = bitmap.getHeight();
        float scaleW = ((float)canvas.viewWidth) / bestWidth;
        float scaleH = ((float)canvas.viewHeight) / bestHeight;
        // The smaller ratio wins: a 2000x1000 bitmap in a 1000x1000 view gives 0.5 against 1.0, so
        // scale is 0.5 and top is (1000 - 500) / 2 = 250.
        float scale = Math.min(scaleW, scaleH);

        float left = (canvas.viewWidth - bestWidth * scale) / 2.0f;
        float top = (canvas.viewHeight - bestHeight * scale) / 2.0f;

        canvas.fitScale = scale;
        canvas.offset.set(left, top);
        canvas.host.update();

        canvas.scene.setBaseBitmap(bitmap);
        BitmapRecycler.release(canvas.mainTextureId);
        canvas.mainTextureId = ((ImageLayer)canvas.scene.getLayer(0)).getTexture().getTextureId();
    }

}
