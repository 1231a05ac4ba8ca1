/*
 * Toggles the undo and redo buttons and reports four button rectangles, which
 * UndoRedoPresenterImpl and its tip configurators read to place tips over those buttons.
 */
package com.norvero.shapicalx.editor.contracts;

import android.graphics.Rect;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface UndoRedoView extends EditablePresenter<UndoRedoPresenter> {
    void setRedoEnabled(boolean enabled);
    void setUndoEnabled(boolean enabled);

    Rect getUndoButtonBounds();
    Rect getRedoButtonBounds();
    Rect getResetButtonBounds();
    Rect getNewSegmentButtonBounds();
}
