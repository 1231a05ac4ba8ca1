/*
 * Receives the storage permission result requested on save. It starts the save only for Boolean
 * true; false, null or any other object does nothing.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class SaveConfirmCallback implements ObjectCallback {
    final SavePopupPresenterImpl presenter;

    SaveConfirmCallback(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        if (object instanceof Boolean && ((Boolean) object)) {
            presenter.onSaveConfirmed();
        }
    }
}
