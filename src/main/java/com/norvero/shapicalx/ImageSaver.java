package com.norvero.shapicalx;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.norvero.shapicalx.interfaces.ObjectCallback;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Writes the bitmap as a PNG into the media store, then always calls back.
 */
public class ImageSaver implements Runnable
{

    private Bitmap bitmap;

    private String directory;

    private String fileNamePrefix;

    private Context context;

    private ObjectCallback callback;

    public ImageSaver(Context context, Bitmap bitmap, String directory, String fileNamePrefix, ObjectCallback callback)
    {
        this.bitmap = bitmap;
        this.context = context;
        this.directory = directory;
        this.fileNamePrefix = fileNamePrefix;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // mkdirs' result is ignored; the write goes through the content resolver, not this path.
        new File(directory).mkdirs();
        String path;
        OutputStream fOut;

        // Name is the prefix plus current milliseconds. The directory must end with a separator,
        // since it is joined without one.
        String fileName = fileNamePrefix + String.valueOf(System.currentTimeMillis());
        path = directory + fileName + ".png";

        ContentValues values = new ContentValues();
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);

        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // From Android 10 the media store refuses a file path ("Mutation of _data is not allowed").
        // There the name and the folder (relative to the external storage) go as their own columns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATA, path);
        } else {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    directory.substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1));
        }
        // The media row is inserted before any bytes are written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            callback.accept(null);
            return;
        }

        fOut = null;
        try {
            fOut = context.getContentResolver().openOutputStream(uri);
            // PNG is lossless, so the quality value 100 has no effect. A stream that fails a write
            // (a full disk) makes compress return false rather than throw.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                throw new IOException("The picture could not be written");
            }
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            // Also a stream that can't be opened (FileNotFoundException).
            e.printStackTrace();
            // The row inserted above would stay in the gallery as an empty picture.
            context.getContentResolver().delete(uri, null, null);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Called with null whether or not the write succeeded; a failure is printed and its row removed.
        callback.accept(null);
    }
}
