// Stand-in for Cloud Firestore's DocumentSnapshot (not served): one document's id and fields.
// Typed getters throw RuntimeException on a field of another type, as Firestore does.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public String getString(String field) {
        return get(field, String.class);
    }

    public Double getDouble(String field) {
        Number number = get(field, Number.class);
        return number == null ? null : number.doubleValue();
    }

    public Timestamp getTimestamp(String field) {
        return get(field, Timestamp.class);
    }

    private <T> T get(String field, Class<T> type) {
        Object value = fields.get(field);
        if (value != null && !type.isInstance(value))
            throw new RuntimeException("Field '" + field + "' is not a " + type.getSimpleName());
        return type.cast(value);
    }
}
