/*
 * BasePresenter contract over AlbumItemPresenter that shows progress as current of total, an album
 * name or an error.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface AlbumItemView extends BasePresenter<AlbumItemPresenter> {
    void showProgress(int current, int total);
    void showAlbumName(String name);
    void showError(String message);
}
