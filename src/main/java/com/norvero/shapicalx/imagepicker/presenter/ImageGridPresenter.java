package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

/**
 * Presenter for the image grid, covering the loading state and title.
 */
public interface ImageGridPresenter extends BasePresenter<ImageGridView> {
    void showGridLoading();
    void showGridTitle(String title);
}
