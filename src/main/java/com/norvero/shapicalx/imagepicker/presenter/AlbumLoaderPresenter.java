/*
 * EditorView contract over AlbumLoaderView that adds a loader progress display.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.views.EditorView;

public interface AlbumLoaderPresenter extends EditorView<AlbumLoaderView> {
    void showLoaderProgress();
}
