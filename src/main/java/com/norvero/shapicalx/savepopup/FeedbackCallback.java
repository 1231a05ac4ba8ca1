/*
 * Runs when the feedback offer is accepted. It clears the rate-suggestion flag, which stops
 * maybeShowRatePrompt from scheduling again, then asks the controller for a support email.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class FeedbackCallback implements ObjectCallback {
    final SavePopupPresenterImpl presenter;

    FeedbackCallback(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        presenter.preferences.setBoolean("showSuggestToRateApp", false);
        presenter.navigator.sendSupportEmail();
    }
}
