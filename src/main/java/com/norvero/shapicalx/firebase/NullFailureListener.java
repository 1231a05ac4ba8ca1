/*
 * On a failed promo code request, passes null to the promo codes callback in place of data,
 * dropping the exception itself.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnFailureListener;

class NullFailureListener implements OnFailureListener {

    final FirestoreAppRepository owner;
    final FirestoreAppRepository.PromoCodesCallback callback;

    NullFailureListener(FirestoreAppRepository owner, FirestoreAppRepository.PromoCodesCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onLoaded(null);
    }
}
