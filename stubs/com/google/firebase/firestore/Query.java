// Stand-in for Cloud Firestore's Query (not served): filters, orders and pages the documents of one
// in-memory collection; get() answers with a completed com.google.android.gms.tasks.Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final Query parent;
    private Predicate<Map<String, Object>> filter;
    private String orderField;
    private Direction direction;
    private DocumentSnapshot after;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path, Query parent) {
        this.firestore = firestore;
        this.path = path;
        this.parent = parent;
    }

    private Query with(Predicate<Map<String, Object>> filter) {
        Query query = new Query(firestore, path, this);
        query.filter = filter;
        return query;
    }

    /**
     * Firestore also orders results by an inequality field first, but here only orderBy and the
     * document id order them.
     */
    public Query whereGreaterThan(String field, Object value) {
        return with(fields -> compare(fields.get(field), value) > 0);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(fields -> compare(fields.get(field), value) == 0 || Objects.equals(fields.get(field), value));
    }

    /**
     * An empty list matches nothing here, whereas Firestore throws IllegalArgumentException.
     */
    public Query whereIn(String field, List<?> values) {
        return with(fields -> values.contains(fields.get(field)));
    }

    public Query orderBy(String field, Direction direction) {
        Query query = with(null);
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    /** Documents that come after the given one in this query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = with(null);
        query.after = snapshot;
        return query;
    }

    /**
     * Zero gives no documents and a negative count keeps the parent's limit, whereas Firestore
     * throws IllegalArgumentException unless the limit is positive.
     */
    public Query limit(long limit) {
        Query query = with(null);
        query.limit = limit;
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

    private String orderField() {
        return orderField != null ? orderField : parent == null ? null : parent.orderField();
    }

    private Direction direction() {
        return direction != null ? direction : parent == null ? Direction.ASCENDING : parent.direction();
    }

    private DocumentSnapshot after() {
        return after != null ? after : parent == null ? null : parent.after();
    }

    private long limitCount() {
        return limit >= 0 ? limit : parent == null ? -1 : parent.limitCount();
    }

    /** Order by the order field (documents without it are left out, as in Firestore), then by id. */
    private Comparator<DocumentSnapshot> order() {
        String field = orderField();
        Comparator<DocumentSnapshot> byField = (a, b) -> {
            // Values of different kinds rank as equal here, whereas Firestore ranks them by a
            // fixed order of value types.
            int c = field == null ? 0 : compare(a.get(field), b.get(field));
            return c == Integer.MIN_VALUE ? 0 : c;
        };
        if (direction() == Direction.DESCENDING) byField = byField.reversed();
        return byField.thenComparing(DocumentSnapshot::getId);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore) {
            String field = orderField();
            for (Map.Entry<String, Map<String, Object>> document : firestore.documents(path).entrySet()) {
                if (matches(document.getValue()) && (field == null || document.getValue().get(field) != null))
                    found.add(new DocumentSnapshot(document.getKey(), new LinkedHashMap<>(document.getValue())));
            }
        }
        Comparator<DocumentSnapshot> order = order();
        found.sort(order);
        DocumentSnapshot cursor = after();
        if (cursor != null) found.removeIf(document -> order.compare(document, cursor) <= 0);
        long max = limitCount();
        if (max >= 0 && found.size() > max) found = new ArrayList<>(found.subList(0, (int) max));
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
