/*
 * A page with lifecycle calls that also receives the screen's shared EditTextCallbacks.
 */
package com.norvero.shapicalx.ui.editTextScreen;

public interface EditTextPage extends PageLifecycle {

    void setCallbacks(EditTextCallbacks callbacks);

}
