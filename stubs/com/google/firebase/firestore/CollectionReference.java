// Stand-in for Cloud Firestore's CollectionReference (not served): the query over all documents of
// one collection of the in-memory database.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }
}
