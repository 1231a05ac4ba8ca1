/*
 * Turns a dialog action into a callback: onAction passes the stored callback to the owning
 * ConnectionErrorDialog's dismissDialog, so the listener holds no logic of its own.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.interfaces.ActionListener;
import com.norvero.shapicalx.interfaces.ObjectCallback;

public final class ProjectCallbackTask implements ActionListener {
    private final ObjectCallback callback;
    private final ConnectionErrorDialog owner;

    public ProjectCallbackTask(ConnectionErrorDialog owner, ObjectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onAction() { owner.dismissDialog(callback); }
}
