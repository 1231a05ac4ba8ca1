/*
 * EditablePresenter contract over ImagesPresenter that sets selection mode and empty-state
 * visibility.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ImagesView extends EditablePresenter<ImagesPresenter> {
    void setSelectionMode(boolean isSelectionEnabled);

    void setEmptyVisible(boolean visible);
}
