/* Stand-in for Cloud Firestore's DocumentReference; see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {

    private final String collection;

    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * Returns a task that is already finished; Firestore's completes later, from the server or
     * cache.
     */
    public Task<DocumentSnapshot> get() {
        try {
            for (DocumentSnapshot document : FirebaseFirestore.read(collection)) {
                if (document.getId().equals(id)) {
                    return FirebaseFirestore.answer(document, null);
                }
            }
            return FirebaseFirestore.answer(new DocumentSnapshot(id, null), null);
        } catch (Exception e) {
            return FirebaseFirestore.answer(null, e);
        }
    }
}
