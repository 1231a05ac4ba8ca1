/*
 * Presenter side of the confirm panel; it receives the OK and Cancel clicks.
 */
package com.norvero.shapicalx.f.confirm;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ConfirmPresenter extends EditorView<ConfirmView> {

    void onApply();

    void onCancel();
}
