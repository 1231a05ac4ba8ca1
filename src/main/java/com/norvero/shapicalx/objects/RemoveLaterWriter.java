/*
 * Appends the stored shape's URI as one line to the remove-later file in the app's files folder,
 * creating the folder if needed; ObjectSlots.deleteQueuedUris later reads those lines and deletes
 * each URI.
 */
package com.norvero.shapicalx.objects;

import android.content.ContentResolver;
import android.content.Context;

import com.norvero.shapicalx.enums.StoreTarget;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class RemoveLaterWriter implements Runnable {
    private ShapeBase shape;
    private Context context;

    public RemoveLaterWriter(Context context, ShapeBase shape) {
        this.context = context;
        this.shape = shape;
    }

    @Override
    public void run() {
        File remove_later = new File(context.getFilesDir(), StoreTarget.REMOVE_LATER.getFolderName());
        remove_later.mkdirs();
        File rem_file = new File(remove_later, StoreTarget.REMOVE_LATER.getFileNameBase());

        ContentResolver resolver = context.getContentResolver();
        OutputStream out_stream;

        try {
            // Append mode keeps URIs queued by earlier runs.
            out_stream = new FileOutputStream(rem_file, true);
            OutputStreamWriter writer = new OutputStreamWriter(out_stream);
            BufferedWriter bw = new BufferedWriter(writer);

            // With no shape the file is still created but nothing is written.
            if (shape != null) {
                bw.write(shape.getUri().toString());
                bw.newLine();
            }
            // Closing the writer chain flushes the buffered line and closes the file stream.
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
