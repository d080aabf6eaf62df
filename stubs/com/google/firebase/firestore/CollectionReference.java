/* Stand-in for Cloud Firestore's CollectionReference; see FirebaseFirestore. */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collection) {
        super(collection);
    }
}
