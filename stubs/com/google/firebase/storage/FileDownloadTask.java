// Stand-in for Firebase Storage's FileDownloadTask (not served): the download of one object into a
// local file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot extends TransferSnapshot {
        TaskSnapshot(long bytesTransferred) {
            super(bytesTransferred);
        }
    }
}
