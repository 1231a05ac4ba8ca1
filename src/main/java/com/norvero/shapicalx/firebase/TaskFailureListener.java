/*
 * Routes a failed reviews request to the static FirestoreAppRepository.onReviewsFailed with the
 * stored apps callback and the error.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnFailureListener;

public final class TaskFailureListener implements OnFailureListener {

    private final FirestoreAppRepository.AppsCallback callback;

    public TaskFailureListener(FirestoreAppRepository.AppsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception error) {
        FirestoreAppRepository.onReviewsFailed(this.callback, error);
    }
}
