/*
 * EditorView contract over ImagePreviewView that shows or hides a preview along with its loading
 * and error states.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ImagePreviewPresenter extends EditorView<ImagePreviewView> {
    void showPreview();
    void hidePreview();
    void showPreviewError();
    void showPreviewLoading();
    void hidePreviewLoading();
}
