/*
 * Calls a page answers to be shown, closed, or refresh edit mode.
 */
package com.norvero.shapicalx.ui.editTextScreen;

public interface PageLifecycle {

    void close();

    void refreshEditMode();

    void show();

}
