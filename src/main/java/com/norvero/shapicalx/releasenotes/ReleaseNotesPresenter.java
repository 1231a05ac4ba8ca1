/*
 * Presenter contract for the release notes panel, adding an explicit back-press handler.
 */
package com.norvero.shapicalx.releasenotes;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ReleaseNotesPresenter extends EditorView<ReleaseNotesView> {

    void onBackPressed();
}
