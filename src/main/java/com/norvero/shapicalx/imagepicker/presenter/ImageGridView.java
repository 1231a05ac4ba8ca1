/*
 * EditablePresenter contract over ImageGridPresenter that adds grid hiding and error message
 * display.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ImageGridView extends EditablePresenter<ImageGridPresenter> {
    void hideGrid();
    void showGridError(String message);
}
