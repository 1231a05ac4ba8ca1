/*
 * Carries a FillImageHandler and a bitmap so that onBitmapReady can queue applyFillImage on the GL
 * thread; run calls it with the captured bitmap.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.graphics.Bitmap;

public final class FillImageRunnable implements Runnable {
    private final FillImageHandler owner;
    private final Bitmap bitmap;

    public FillImageRunnable(FillImageHandler owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        owner.applyFillImage(bitmap);
    }
}
