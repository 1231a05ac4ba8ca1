/*
 * Takes the layer preview bitmap and saves it on a new thread through ImageSaver, into the
 * Shapical X folder under Pictures on external storage.
 */
package com.norvero.shapicalx;

import android.os.Environment;

class SaveBitmapTask implements Runnable {
    final EditorController editor;
    final Runnable onSaved;

    SaveBitmapTask(EditorController editor, Runnable onSaved) {
        this.editor = editor;
        this.onSaved = onSaved;
    }

    @Override
    public void run() {
        ImageSaver saver = new ImageSaver(editor.activity, editor.layerManager.getPreviewBitmap(),
                Environment.getExternalStorageDirectory().getAbsolutePath() + '/' +
                        Environment.DIRECTORY_PICTURES + "/Shapical X/", "sx",
                new DelayedRunCallback(this));
        new Thread(saver).start();
    }
}
