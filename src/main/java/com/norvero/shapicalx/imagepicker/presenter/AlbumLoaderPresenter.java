package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

/**
 * Presenter for album loading, exposing a single progress action.
 */
public interface AlbumLoaderPresenter extends BasePresenter<AlbumLoaderView> {
    void showLoaderProgress();
}
