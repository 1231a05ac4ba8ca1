/*
 * When run, passes the stored list unchanged to the presenter's clearResourceListOnGlThread, so
 * that call can be queued as a Runnable.
 */
package com.norvero.shapicalx;

import java.util.List;

class ClearResourcesRunnable implements Runnable {

    final EditorController presenter;
    final List items;

    ClearResourcesRunnable(EditorController presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void run() {
        presenter.clearResourceListOnGlThread(items);
    }
}
