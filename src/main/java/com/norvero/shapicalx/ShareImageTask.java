/*
 * Shares a bitmap through the system chooser. It inserts the image into MediaStore, then sends the
 * returned content URI with a hashtag as the text.
 */
package com.norvero.shapicalx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

class ShareImageTask implements Runnable {
    final PrepareShareTask owner;
    final Bitmap bitmap;

    ShareImageTask(PrepareShareTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "#shapical_x");
        String path = MediaStore.Images.Media.insertImage(
                owner.editor.activity.getContentResolver(), bitmap, "", "");
        // insertImage returns null when the insert fails, and in that case no chooser is shown.
        if (path == null) {
            return;
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        sendIntent.setType("image/jpeg");
        owner.editor.activity.startActivity(Intent.createChooser(sendIntent, "Share to"));
    }
}
