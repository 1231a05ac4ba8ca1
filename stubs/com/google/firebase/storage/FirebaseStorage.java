// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served): the default
// bucket is the folder stubs/storage (under the system property "stubs.dir", default "stubs").
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;
    private long maxDownloadRetryTimeMillis = 600000L;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("stubs.dir", "stubs"), "storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }

    /** Kept for the callers; local reads do not retry. */
    public void setMaxDownloadRetryTimeMillis(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }
}
