/* Stand-in for Cloud Firestore's DocumentSnapshot; see FirebaseFirestore. */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {

    private final String id;

    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The field as text, or null when the document lacks it. */
    public String getString(String field) {
        // Non-string values come back as their text; Firestore's getString throws for them.
        return data == null || data.isNull(field) ? null : data.opt(field).toString();
    }

    Object get(String field) {
        return data == null ? null : data.opt(field);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{id=" + id + ", data=" + data + "}";
    }
}
