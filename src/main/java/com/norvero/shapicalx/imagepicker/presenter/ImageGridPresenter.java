/*
 * EditorView contract over ImageGridView that adds grid loading and title display.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ImageGridPresenter extends EditorView<ImageGridView> {
    void showGridLoading();
    void showGridTitle(String title);
}
