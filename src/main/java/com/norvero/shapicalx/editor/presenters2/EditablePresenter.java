/*
 * Contract for a presenter that can be toggled, can snapshot and restore its state in a Bundle,
 * and exposes its EditorView.
 */
package com.norvero.shapicalx.editor.presenters2;

import android.os.Bundle;

import com.norvero.shapicalx.editor.views.EditorView;

public interface EditablePresenter<T extends EditorView> {
    void setEnabled(boolean flag);

    void restoreState(Bundle savedState);

    Bundle getSnapshot();

    T getEditorView();
}
