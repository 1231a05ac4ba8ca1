/*
 * Deferred last step of the cancel flow: when run, it asks the confirm presenter to post a
 * back-to-previous-screen action.
 */
package com.norvero.shapicalx.f.confirm;

public final class RestoreCompleteRunnable implements Runnable {
    private final ConfirmPresenterImpl presenter;

    public RestoreCompleteRunnable(ConfirmPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.navigateBack();
    }
}
