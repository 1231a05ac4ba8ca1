/*
 * Warning model for a failed bitmap load, titled with the check-connection string and offering
 * retry and cancel buttons. Both actions and the two public methods reach the editor through the
 * owning BitmapLoadTarget. The retry task is built from the owner's path, size and callback.
 * dismissDialog hides the dialog before passing null to the callback.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.interfaces.ActionListener;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.warning.WarningModel;
import com.norvero.shapicalx.ui.enums.ActionType;

class ConnectionErrorDialog implements WarningModel {
    final BitmapLoadTarget owner;

    ConnectionErrorDialog(BitmapLoadTarget owner) {
        this.owner = owner;
    }

    @Override
    public int getTitle() {
        return R.string.checkConnection;
    }

    @Override
    public int getOkTextRes() {
        return R.string.retry;
    }

    @Override
    public ActionListener getOkAction() {
        return new SizedCallbackTask(this, owner.path, owner.targetWidth, owner.targetHeight,
                owner.callback);
    }

    public void retryLoad(String url, int targetWidth, int targetHeight, ObjectCallback callback) {
        owner.editor.loadThumbnailFromPath(url, targetWidth, targetHeight, callback);
    }

    @Override
    public int getCancelTextRes() {
        return R.string.cancel;
    }

    @Override
    public ActionListener getCancelAction() {
        return new ProjectCallbackTask(this, owner.callback);
    }

    public void dismissDialog(ObjectCallback callback) {
        owner.editor.postAction(ActionType.HIDE_DIALOG, null, null);
        // A null callback is allowed; the dialog is still hidden.
        if (callback != null) {
            callback.accept(null);
        }
    }
}
