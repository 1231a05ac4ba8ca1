/*
 * Bitmap callback for the add screen: each delivered bitmap goes to an ImageLoadTask on a newly
 * started thread, so adding the layer runs off the caller's thread.
 */
package com.norvero.shapicalx.addScreen;

import android.graphics.Bitmap;

import com.norvero.shapicalx.EditorController;

class AddImageCallback extends EditorController.BitmapCallback {

    final AddScreenPresenterImpl owner;

    AddImageCallback(AddScreenPresenterImpl presenter, EditorController editor) {
        super(editor);
        owner = presenter;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        new Thread(new ImageLoadTask(this, bitmap)).start();
    }
}
