package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

/**
 * Presenter pairing with ImagesView, able to toggle a loading state.
 */
public interface ImagesPresenter extends BasePresenter<ImagesView> {
    void showLoading();
    void hideLoading();
}
