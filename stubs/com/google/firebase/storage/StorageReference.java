// Stand-in for Firebase Storage's StorageReference (not served): a path in the local bucket folder.
// Missing objects fail with StorageException.ERROR_OBJECT_NOT_FOUND.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    private File file() {
        return new File(root, path);
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND));
        return Tasks.forResult(new StorageMetadata(file.lastModified()));
    }

    public FileDownloadTask getFile(File destinationFile) {
        File file = file();
        if (!file.isFile()) return new FileDownloadTask(Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND)));
        try {
            File dir = destinationFile.getParentFile();
            if (dir != null) dir.mkdirs();
            Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(file.length())));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN)));
        }
    }
}
