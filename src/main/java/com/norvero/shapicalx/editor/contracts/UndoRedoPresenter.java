/*
 * Declares undo, redo, new-path and reset-segments actions, which UndoRedoPresenterImpl turns into
 * messages to the playground or the controls panel.
 */
package com.norvero.shapicalx.editor.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface UndoRedoPresenter extends EditorView<UndoRedoView> {
    void undo();
    void redo();
    void startNewPath();
    void resetSegments();
}
