// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): the database
// is held in memory, seeded once from the data file stubs/firestore.json (folder set by the system
// property "stubs.dir", default "stubs"). The file maps collection names to documents by id, each
// a map of field names to values; a whole number is read as a Long (as Firestore stores integers),
// a value written {"seconds": n} is read as a Timestamp, and
// "{server}" in a text stands for the local picture server's URL (system property
// "stubs.server.url", default http://127.0.0.1:8089/).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;
    final Map<String, Map<String, Map<String, Object>>> collections;

    private FirebaseFirestore(FirebaseApp app, Map<String, Map<String, Map<String, Object>>> collections) {
        this.app = app;
        this.collections = collections;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore(FirebaseApp.getInstance(), load());
        }
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of one collection by id; a collection is created by its first write. */
    synchronized Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, name -> new LinkedHashMap<>());
    }

    private static Map<String, Map<String, Map<String, Object>>> load() {
        File file = new File(System.getProperty("stubs.dir", "stubs"), "firestore.json");
        Map<String, Map<String, Map<String, Object>>> data = null;
        try (Reader reader = new FileReader(file)) {
            data = new Gson().fromJson(reader,
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Object>>>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data == null) data = new LinkedHashMap<>();
        String server = System.getProperty("stubs.server.url", "http://127.0.0.1:8089/");
        for (Map<String, Map<String, Object>> documents : data.values()) {
            for (Map<String, Object> fields : documents.values()) {
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    if (field.getValue() instanceof Map && ((Map<?, ?>) field.getValue()).containsKey("seconds")) {
                        field.setValue(new Timestamp(((Number) ((Map<?, ?>) field.getValue()).get("seconds")).longValue(), 0));
                    } else if (field.getValue() instanceof Double && ((Double) field.getValue()) % 1 == 0) {
                        field.setValue(((Double) field.getValue()).longValue());
                    } else if (field.getValue() instanceof String) {
                        field.setValue(((String) field.getValue()).replace("{server}", server));
                    }
                }
            }
        }
        return data;
    }
}
