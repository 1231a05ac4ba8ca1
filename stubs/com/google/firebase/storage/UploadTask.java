// Stand-in for Firebase Storage's UploadTask (not served): the upload of one object from a local
// stream into the bucket folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot extends TransferSnapshot {
        TaskSnapshot(long bytesTransferred) {
            super(bytesTransferred);
        }

        public long getTotalByteCount() {
            return getBytesTransferred();
        }
    }
}
