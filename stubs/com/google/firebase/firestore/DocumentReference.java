// Stand-in for Cloud Firestore's DocumentReference (not served): one document of the in-memory
// database; reads and writes complete at once and answer with completed Tasks.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents(collection).get(id);
            return Tasks.forResult(new DocumentSnapshot(id, fields == null ? null : new LinkedHashMap<>(fields)));
        }
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore) {
            firestore.documents(collection).put(id, new LinkedHashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields; fails as Firestore does when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents(collection).get(id);
            if (fields == null) return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id));
            fields.putAll(data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents(collection).remove(id);
        }
        return Tasks.forResult(null);
    }
}
