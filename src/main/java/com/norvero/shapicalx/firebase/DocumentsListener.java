/*
 * Turns a finished Firestore query into CloudItem objects, one per document, built from the
 * document's id and its expires timestamp, then hands the list to the sales callback.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.norvero.shapicalx.data.CloudItem;

import java.util.ArrayList;
import java.util.List;

class DocumentsListener implements OnCompleteListener<QuerySnapshot> {

    final FirestoreAppRepository owner;
    final FirestoreAppRepository.SalesCallback callback;

    DocumentsListener(FirestoreAppRepository owner, FirestoreAppRepository.SalesCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        List<CloudItem> items = new ArrayList<>(task.getResult().size());
        // Any exception while reading the documents replaces the list with null, so the callback
        // never receives a partly filled list.
        try {
            for (DocumentSnapshot document : task.getResult()) {
                items.add(new CloudItem(document.getId(), document.getTimestamp("expires")));
            }
        } catch (Exception e) {
            items = null;
        }
        callback.onLoaded(items);
    }
}
