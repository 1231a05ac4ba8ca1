package com.norvero.shapicalx.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.C;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

/**
 * Resolves every file name as a child of the root reference of the default Firebase Storage
 * instance.
 */
public class StorageClient {

    private Context context;
    private FirebaseStorage storage;
    private StorageReference storageRef;

    public StorageClient(Context context) {

        this.context = context;
        storage = FirebaseStorage.getInstance();
        storage.a(1000L);
        storageRef = storage.getReference();
    }

    public Task<com.google.firebase.storage.j> getDownloadUrl(String fileName,
                                         OnCompleteListener<com.google.firebase.storage.j> listener) {
        // Returns the task with the listener already attached.
        return storageRef.child(fileName).b().addOnCompleteListener(listener);
    }

    public C<com.google.firebase.storage.c_2.a_2> uploadFile(String fileName, File file,
                                                   OnCompleteListener<com.google.firebase.storage.c_2.a_2> listener) {
        // getFile writes the stored object named fileName into the local file. The listener is
        // attached before the task is returned.
        C task = storageRef.child(fileName).getFile(file);
        task.a_7(listener);
        return task;
    }
}
