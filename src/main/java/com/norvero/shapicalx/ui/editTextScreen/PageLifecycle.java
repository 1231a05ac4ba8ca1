package com.norvero.shapicalx.ui.editTextScreen;

/**
 * Visibility hooks for pager pages, plus a separate teardown call.
 */
public interface PageLifecycle {

    void onShow();

    void onHide();

    void onDestroy2();

}
