// Stand-in for Cloud Firestore's DocumentSnapshot (not served): one document's id and a copy of its
// fields as they were read. Typed getters throw RuntimeException on a field of another type, as
// Firestore does.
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

    public boolean exists() {
        return fields != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return fields;
    }

    public Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    public String getString(String field) {
        return get(field, String.class);
    }

    public Double getDouble(String field) {
        Number number = get(field, Number.class);
        return number == null ? null : number.doubleValue();
    }

    public Long getLong(String field) {
        Number number = get(field, Number.class);
        return number == null ? null : number.longValue();
    }

    public Boolean getBoolean(String field) {
        return get(field, Boolean.class);
    }

    public Timestamp getTimestamp(String field) {
        return get(field, Timestamp.class);
    }

    private <T> T get(String field, Class<T> type) {
        Object value = get(field);
        if (value != null && !type.isInstance(value))
            throw new RuntimeException("Field '" + field + "' is not a " + type.getSimpleName());
        return type.cast(value);
    }
}
