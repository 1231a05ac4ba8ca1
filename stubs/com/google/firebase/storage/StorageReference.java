// Stand-in for Firebase Storage's StorageReference (not served): a path in the local bucket folder.
// Missing objects fail with StorageException.ERROR_OBJECT_NOT_FOUND; the download URL of an object
// is its file's URI.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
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

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private File file() {
        return new File(root, path);
    }

    private <T> Task<T> notFound() {
        return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND));
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (!file.isFile()) return notFound();
        // The task is already finished when it is returned, because the file is read on the
        // calling thread; Firebase fetches metadata over the network and completes the task later.
        return Tasks.forResult(new StorageMetadata(file.lastModified(), URLConnection.guessContentTypeFromName(file.getName())));
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return notFound();
        return Tasks.forResult(Uri.fromFile(file.getAbsoluteFile()));
    }

    /** The object's bytes; fails when it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = file();
        if (!file.isFile()) return notFound();
        if (file.length() > maxDownloadSizeBytes) return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN));
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN));
        }
    }

    public FileDownloadTask getFile(File destinationFile) {
        File file = file();
        if (!file.isFile()) return new FileDownloadTask(notFound());
        try {
            File dir = destinationFile.getParentFile();
            if (dir != null) dir.mkdirs();
            Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(file.length())));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN)));
        }
    }

    /** Stores the stream's content as this object. */
    public UploadTask putStream(InputStream stream) {
        File file = file();
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        // The whole stream is copied on the calling thread, so the UploadTask is already complete
        // when it is returned; Firebase uploads in the background and finishes the task later.
        try (InputStream in = stream; OutputStream out = Files.newOutputStream(file.toPath())) {
            long bytes = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; bytes += n) out.write(buffer, 0, n);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(bytes)));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN)));
        }
    }

    public Task<Void> delete() {
        File file = file();
        if (!file.isFile()) return notFound();
        return file.delete() ? Tasks.forResult(null) : Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).file().equals(file());
    }

    @Override
    public int hashCode() {
        return file().hashCode();
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
