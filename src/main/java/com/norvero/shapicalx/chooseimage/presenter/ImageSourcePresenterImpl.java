package com.norvero.shapicalx.chooseimage.presenter;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.imagepicker.AlbumSelectListener;
import com.norvero.shapicalx.imagepicker.presenter.AlbumItemView;
import com.norvero.shapicalx.imagepicker.presenter.AlbumItemPresenter;
import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;

public class ImageSourcePresenterImpl implements AlbumItemPresenter {

    private PhotoInfo photo;

    private AlbumItemView searchView;
    private AlbumSelectListener model;

    @Override
    public void attachView(AlbumItemView view) {
        Preconditions.checkNotNull(view);
        searchView = view;
    }

    @Override
    public void setItem(PhotoInfo photoInfo) {
        Preconditions.checkNotNull(photoInfo);
        photo = photoInfo;
        // Requires attachView to have been called first, because searchView is used without a null
        // check.
        searchView.showProgress(photoInfo.getWidth(), photoInfo.getHeight());
        searchView.showAlbumName(photoInfo.getFullUrl());
        searchView.showError(photoInfo.getThumbUrl());
    }

    @Override
    public void setListener(AlbumSelectListener listener) {
        Preconditions.checkNotNull(listener);
        model = listener;
    }

    @Override
    public void showEmptyState() {
        // Hands back the last photo given to setItem, or null before any call; setListener must
        // have run.
        model.onAlbumSelected(photo);
    }
}
