/*
 * Runs on OK of the rate request and asks the controller to open the store listing. It ignores the
 * value it receives.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class RateAppCallback implements ObjectCallback {
    final SavePopupPresenterImpl presenter;

    RateAppCallback(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        presenter.navigator.openStoreListing();
    }
}
