/*
 * Glide target that hands a loaded bitmap to the editor. On the OPEN_PROJECT and DISCOVER screens
 * the bitmap becomes the editor image and the loading indicator is hidden. On every other screen
 * it goes to deliverBitmap. A failed load posts a ConnectionErrorDialog that keeps this target, so
 * a retry can reuse its path, target size and callback.
 */
package com.norvero.shapicalx;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;

class BitmapLoadTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    final EditorController editor;
    final Screen screen;
    /**
     * path, targetWidth, targetHeight and callback are not read in this class; the error dialog
     * takes them from here to rebuild the load.
     */
    final String path;
    final int targetWidth;
    final int targetHeight;
    final ObjectCallback callback;

    BitmapLoadTarget(EditorController editor, int thumbnailWidth, int thumbnailHeight,
                     Screen screen, String path, int targetWidth, int targetHeight,
                     ObjectCallback callback) {
        super(thumbnailWidth, thumbnailHeight);
        this.editor = editor;
        this.screen = screen;
        this.path = path;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        if (screen == Screen.OPEN_PROJECT || screen == Screen.DISCOVER) {
            editor.setImageFromBitmap(bitmap);
            editor.setImageLoaded(true);
            editor.postAction(ActionType.HIDE_LOADING, null, null);
        } else {
            editor.deliverBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        editor.postAction(ActionType.SHOW_DIALOG, new ConnectionErrorDialog(this), null);
    }

    /**
     * No reference to the bitmap is kept in this target, so nothing is released when Glide clears
     * the load.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
