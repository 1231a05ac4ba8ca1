/*
 * Receives the storage permission result requested on share. It sends SHARE_IMAGE to the
 * presenter's controller only for Boolean true; false, null or other objects do nothing.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.ui.enums.ActionType;

class ShareConfirmCallback implements ObjectCallback {
    final SavePopupPresenterImpl presenter;

    ShareConfirmCallback(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        if (object instanceof Boolean && ((Boolean) object)) {
            presenter.navigator.onAction(ActionType.SHARE_IMAGE, null, null);
        }
    }
}
