package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.features.mvp.view.ItemView;

/**
 * View for one album row, showing progress as current out of total.
 */
public interface AlbumItemView extends ItemView<AlbumItemPresenter> {
    void showProgress(int current, int total);
    void showAlbumName(String name);
    void showError(String message);
}
