/*
 * Adds the popup's four button actions to the EditorView contract bound to a SavePopupView.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.editor.views.EditorView;

public interface SavePopupPresenter extends EditorView<SavePopupView> {

    void onSaveClicked();

    void onStartOverClicked();

    void onCloseClicked();

    void onShareClicked();
}
