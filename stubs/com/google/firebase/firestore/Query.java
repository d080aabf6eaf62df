/* Stand-in for Cloud Firestore's Query: ordering, a lower bound and a limit; see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    private final String collection;

    private String orderField;

    private Direction direction = Direction.ASCENDING;

    private String lowerBoundField;

    private Object lowerBound;

    private long limit = Long.MAX_VALUE;

    Query(String collection) {
        this.collection = collection;
    }

    /**
     * Changes and returns this query; Firestore returns a new Query each time and adds to earlier
     * orderings instead of replacing them.
     */
    public Query orderBy(String field, Direction direction) {
        this.orderField = field;
        this.direction = direction;
        return this;
    }

    /**
     * A later bound replaces this one; Firestore combines filters.
     */
    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        this.lowerBoundField = field;
        this.lowerBound = value;
        return this;
    }

    /**
     * No check here; Firestore throws for a limit that is not positive.
     */
    public Query limit(long limit) {
        this.limit = limit;
        return this;
    }

    /** Numbers compare by value, anything else by its text; a missing value sorts first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    public Task<QuerySnapshot> get() {
        try {
            List<DocumentSnapshot> matches = new ArrayList<>();
            for (DocumentSnapshot document : FirebaseFirestore.read(collection)) {
                Object value = lowerBoundField == null ? null : document.get(lowerBoundField);
                if (lowerBoundField == null || (value != null && compare(value, lowerBound) >= 0)) {
                    matches.add(document);
                }
            }
            if (orderField != null) {
                Collections.sort(matches, new Comparator<DocumentSnapshot>() {
                    @Override
                    public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                        int order = Query.compare(a.get(orderField), b.get(orderField));
                        return direction == Direction.ASCENDING ? order : -order;
                    }
                });
            }
            List<DocumentSnapshot> limited = matches.subList(0, (int) Math.min(limit, matches.size()));
            return FirebaseFirestore.answer(new QuerySnapshot(new ArrayList<>(limited)), null);
        } catch (Exception e) {
            return FirebaseFirestore.answer(null, e);
        }
    }
}
