/*
 * Handed to the controller with SAVE_IMAGE. When run, it ends the status animation and then lets
 * the presenter decide on a rate prompt.
 */
package com.norvero.shapicalx.savepopup;

class SaveFinishedRunnable implements Runnable {
    final SavePopupPresenterImpl presenter;

    SaveFinishedRunnable(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.stopAnimation();
        presenter.maybeShowRatePrompt();
    }
}
