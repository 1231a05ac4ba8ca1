/*
 * List screen contract over ListPresenter, adding error display, dialog dismissal and access to a
 * TutorialListener.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.tutorialui.TutorialListener;

public interface ListView extends EditorView<ListPresenter> {
    void showError();

    TutorialListener getListener();

    void dismissDialog();
}
