/*
 * Lets the presenter start and stop the fragment's saving animation.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface SavePopupView extends EditablePresenter<SavePopupPresenter> {

    void stopAnimation();

    void startAnimation();
}
