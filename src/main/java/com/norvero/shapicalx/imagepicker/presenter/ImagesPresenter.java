/*
 * EditorView contract over ImagesView that adds showing and hiding a loading state.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ImagesPresenter extends EditorView<ImagesView> {
    void showLoading();
    void hideLoading();
}
