/*
 * On a failed sales request, reports null to the sales callback so it still gets a result; the
 * exception itself is dropped.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnFailureListener;

class NullErrorListener implements OnFailureListener {

    final FirestoreAppRepository owner;
    final FirestoreAppRepository.SalesCallback callback;

    NullErrorListener(FirestoreAppRepository owner, FirestoreAppRepository.SalesCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onLoaded(null);
    }
}
