/*
 * Wraps the presenter's setupGlView call in a Runnable so it can be executed at a later point.
 */
package com.norvero.shapicalx;

class DeferredInitRunnable implements Runnable {

    final EditorController presenter;

    DeferredInitRunnable(EditorController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.setupGlView();
    }
}
