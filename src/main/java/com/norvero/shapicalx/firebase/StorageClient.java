/*
 * Wraps the default Firebase Storage bucket for single-file operations addressed by a path below
 * its root. Going by the code, getDownloadUrl fetches a file's metadata and uploadFile downloads a
 * remote file into a local File; both attach the caller's completion listener and return the
 * running task.
 */
package com.norvero.shapicalx.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import java.io.File;

public class StorageClient {

    private Context context;
    private FirebaseStorage storage;
    private StorageReference storageRef;

    public StorageClient(Context context) {

        this.context = context;
        storage = FirebaseStorage.getInstance();
        // Failed downloads are retried for at most one second in total.
        storage.setMaxDownloadRetryTimeMillis(1000L);
        storageRef = storage.getReference();
    }

    public Task<StorageMetadata> getDownloadUrl(String fileName,
                                         OnCompleteListener<StorageMetadata> listener) {
        return storageRef.child(fileName).getMetadata().addOnCompleteListener(listener);
    }

    public StorageTask<FileDownloadTask.TaskSnapshot> uploadFile(String fileName, File file,
                                                   OnCompleteListener<FileDownloadTask.TaskSnapshot> listener) {
        StorageTask<FileDownloadTask.TaskSnapshot> task = storageRef.child(fileName).getFile(file);
        task.addOnCompleteListener(listener);
        return task;
    }
}
