/*
 * Background work for one chosen bitmap. It adds the bitmap as an image layer, has the GL thread
 * post navigation to the layer screen, then posts HIDE_LOADING and marks the image as loaded.
 */
package com.norvero.shapicalx.addScreen;

import android.graphics.Bitmap;

import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.Utils;

class ImageLoadTask implements Runnable {

    final AddImageCallback owner;
    final Bitmap bitmap;

    ImageLoadTask(AddImageCallback callback, Bitmap bitmap) {
        this.owner = callback;
        this.bitmap = bitmap;
    }

    public void goToLayerScreen() {
        owner.editor.postAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
    }

    @Override
    public void run() {
        // storeBitmap is evaluated first as an argument, so its result travels with the
        // ADD_IMAGE_LAYER action.
        owner.editor.onAction(ActionType.ADD_IMAGE_LAYER, bitmap, Utils.storeBitmap(owner.editor.getContext(), bitmap));
        owner.editor.runOnGlThread(new BackToLayerRunnable(this));
        owner.editor.postAction(ActionType.HIDE_LOADING, null, null);
        owner.editor.setImageLoaded(true);
    }
}
