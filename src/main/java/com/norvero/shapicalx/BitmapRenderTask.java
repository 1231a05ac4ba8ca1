package com.norvero.shapicalx;

import android.graphics.Bitmap;

import com.norvero.shapicalx.interfaces.Drawable2;

/**
 * Run by FboTarget.captureBitmap while the target is bound: reads the framebuffer into a Bitmap
 * and hands it back in bitmap[0].
 */
class BitmapRenderTask implements Drawable2 {
    final FboTarget target;
    final Bitmap[] bitmap;
    final int left;
    final int top;
    final int width;
    final int height;

    BitmapRenderTask(FboTarget target, Bitmap[] bitmap, int left, int top, int width, int height) {
        this.target = target;
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw() {
        bitmap[0] = target.readBitmap(left, top, width, height);
    }
}
