/*
 * Deferred last step of the apply flow: when run, it asks the confirm presenter to post a
 * back-to-previous-screen action.
 */
package com.norvero.shapicalx.f.confirm;

public final class ApplyCompleteRunnable implements Runnable {
    private final ConfirmPresenterImpl presenter;

    public ApplyCompleteRunnable(ConfirmPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.navigateBackAfterApply();
    }
}
