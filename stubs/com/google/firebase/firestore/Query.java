// Stand-in for Cloud Firestore's Query (not served): filters the documents of one in-memory
// collection; get() answers with a completed com.google.android.gms.tasks.Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final Query parent;
    private Predicate<Map<String, Object>> filter;

    Query(FirebaseFirestore firestore, String path, Query parent) {
        this.firestore = firestore;
        this.path = path;
        this.parent = parent;
    }

    public Query whereGreaterThan(String field, Object value) {
        Query query = new Query(firestore, path, this);
        query.filter = fields -> compare(fields.get(field), value) > 0;
        return query;
    }

    /** Values of different kinds never match, as in Firestore. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return Integer.MIN_VALUE;
    }

    private boolean matches(Map<String, Object> fields) {
        return (parent == null || parent.matches(fields)) && (filter == null || filter.test(fields));
    }

    public Task<QuerySnapshot> get() {
        Map<String, Map<String, Object>> documents = firestore.collections.get(path);
        List<DocumentSnapshot> found = new ArrayList<>();
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                if (matches(document.getValue()))
                    found.add(new DocumentSnapshot(document.getKey(), Collections.unmodifiableMap(document.getValue())));
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
