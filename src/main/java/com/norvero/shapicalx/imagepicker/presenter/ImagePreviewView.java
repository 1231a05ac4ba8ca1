/*
 * EditablePresenter contract over ImagePreviewPresenter that loads, releases, and enables or
 * disables a preview.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ImagePreviewView extends EditablePresenter<ImagePreviewPresenter> {
    void loadPreview();
    void setPreviewEnabled(boolean flag);

    void releasePreview();
}
