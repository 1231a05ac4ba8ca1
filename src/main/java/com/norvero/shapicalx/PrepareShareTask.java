/*
 * Takes the layer preview bitmap on the running thread, then posts a ShareImageTask with that
 * bitmap to the editor handler.
 */
package com.norvero.shapicalx;

import android.graphics.Bitmap;

class PrepareShareTask implements Runnable {
    final EditorController editor;

    PrepareShareTask(EditorController editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        Bitmap image = editor.layerManager.getPreviewBitmap();
        editor.handler.post(new ShareImageTask(this, image));
    }
}
