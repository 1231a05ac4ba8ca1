/*
 * The click callbacks the fragment calls: duplicate, delete and close.
 */
package com.norvero.shapicalx.ui.projectOptionsFragment;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ProjectOptionsPresenter extends EditorView<ProjectOptionsView> {

    void onDuplicateClicked();

    void onDeleteClicked();

    void onCloseClicked();
}
