/*
 * Passes a failure of the app packages request to the owning repository's onAppPackagesFailed,
 * along with the stored apps callback and the error.
 */
package com.norvero.shapicalx.firebase;

import com.google.android.gms.tasks.OnFailureListener;

public final class TaskErrorListener implements OnFailureListener {

    private final FirestoreAppRepository owner;
    private final FirestoreAppRepository.AppsCallback callback;

    public TaskErrorListener(FirestoreAppRepository owner, FirestoreAppRepository.AppsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception error) {
        owner.onAppPackagesFailed(this.callback, error);
    }
}
