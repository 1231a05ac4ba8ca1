/*
 * Presenter contract for the tools panel: the four button actions the view forwards, added to
 * EditorView.
 */
package com.norvero.shapicalx.features.tools;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ToolsPresenter extends EditorView<ToolsView> {

    void onUndo();

    void onRedo();

    void onShowTutorials();

    void onExpandCollapse();
}
