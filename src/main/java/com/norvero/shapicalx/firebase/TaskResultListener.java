/*
 * Hands a completed reviews task to the owning repository instance's onReviewsLoaded, together
 * with the apps callback it was built with.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultListener implements OnCompleteListener {

    private final FirestoreAppRepository owner;
    private final FirestoreAppRepository.AppsCallback callback;

    public TaskResultListener(FirestoreAppRepository owner, FirestoreAppRepository.AppsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        owner.onReviewsLoaded(this.callback, task);
    }
}
