// Stand-in for Firebase Storage's StorageMetadata (not served): the object's update time, taken
// from the local file's modification time, and its content type, guessed from the file name.
package com.google.firebase.storage;

public class StorageMetadata {
    private final long updatedTimeMillis;
    private final String contentType;

    StorageMetadata(long updatedTimeMillis, String contentType) {
        this.updatedTimeMillis = updatedTimeMillis;
        this.contentType = contentType;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public String getContentType() {
        return contentType;
    }
}
