/*
 * Adapts a task completion to the static FirestoreAppRepository.onPromoCodesLoaded, passing the
 * promo codes callback given at construction together with the finished task.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CompleteCallbackListener implements OnCompleteListener {

    private final FirestoreAppRepository.PromoCodesCallback callback;

    public CompleteCallbackListener(FirestoreAppRepository.PromoCodesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        FirestoreAppRepository.onPromoCodesLoaded(this.callback, task);
    }
}
