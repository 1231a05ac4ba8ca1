/*
 * Action listener that, when fired, asks the owning ConnectionErrorDialog to retryLoad with the
 * name, width, height and callback captured at construction; all fields are final, so each
 * instance replays the same request every time onAction runs.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.interfaces.ActionListener;
import com.norvero.shapicalx.interfaces.ObjectCallback;

public final class SizedCallbackTask implements ActionListener {
    private final ObjectCallback callback;
    private final String name;
    private final int width;
    private final int height;
    private final ConnectionErrorDialog owner;

    public SizedCallbackTask(ConnectionErrorDialog owner, String name, int width, int height, ObjectCallback callback) {
        this.owner = owner;
        this.name = name;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public final void onAction() { owner.retryLoad(name, width, height, callback); }

}
