package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.imagepicker.AlbumSelectListener;
import com.norvero.shapicalx.features.chooseimage.photos.Album;
import com.norvero.shapicalx.features.mvp.presenter.ItemPresenter;

/**
 * Presenter for a single album row, with an extra empty-state action.
 */
public interface AlbumItemPresenter extends ItemPresenter<AlbumItemView, Album, AlbumSelectListener> {
    void showEmptyState();
}
