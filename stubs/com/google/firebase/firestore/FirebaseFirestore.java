/*
 * Stand-in for Cloud Firestore (only the members this app calls), a service that cannot be had
 * here. Its documents come from the JSON file that the system property "firestore.data" names,
 * read at each get(): {"collection": {"documentId": {"field": value, ...}, ...}, ...}. Without the
 * setting it holds no documents. Queries really run over those documents; answers come through
 * play-services-tasks Tasks.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * Only the first two path segments are used, and a single segment throws
     * ArrayIndexOutOfBoundsException; Firestore throws IllegalArgumentException unless the path
     * has an even number of segments, and resolves deeper paths.
     */
    public DocumentReference document(String path) {
        String[] parts = path.split("/");
        return new DocumentReference(parts[0], parts[1]);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }

    /** The documents of a collection, read from the data file now. */
    static List<DocumentSnapshot> read(String collection) throws IOException, JSONException {
        List<DocumentSnapshot> documents = new ArrayList<>();
        String file = System.getProperty("firestore.data");
        if (file == null) {
            return documents;
        }
        JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
        JSONObject docs = all.optJSONObject(collection);
        if (docs != null) {
            for (Iterator<String> ids = docs.keys(); ids.hasNext(); ) {
                String id = ids.next();
                documents.add(new DocumentSnapshot(id, docs.getJSONObject(id)));
            }
        }
        return documents;
    }

    static <T> Task<T> answer(T result, Exception error) {
        return error == null ? Tasks.forResult(result) : Tasks.<T>forException(error);
    }
}
