package com.norvero.shapicalx.chooseimage.presenter;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.imagepicker.AlbumSelectListener;
import com.norvero.shapicalx.imagepicker.presenter.AlbumPickerView;
import com.norvero.shapicalx.imagepicker.presenter.AlbumsView;
import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;

public class ImageSourcePresenterImpl implements AlbumsView {

    private PhotoInfo photo;

    private AlbumPickerView searchView;
    private AlbumSelectListener model;

    @Override
    public void setView(AlbumPickerView view) {
        Preconditions.checkNotNull(view);
        searchView = view;
    }

    @Override
    public void showPhoto(PhotoInfo photoInfo) {
        Preconditions.checkNotNull(photoInfo);
        photo = photoInfo;
        // Requires setView to have been called first, because searchView is used without a null
        // check.
        searchView.showProgress(photoInfo.getWidth(), photoInfo.getHeight());
        searchView.showAlbumName(photoInfo.getFullUrl());
        searchView.showError(photoInfo.getThumbUrl());
    }

    @Override
    public void setModel(AlbumSelectListener listener) {
        Preconditions.checkNotNull(listener);
        model = listener;
    }

    @Override
    public void showEmptyState() {
        // Hands back the last photo given to showPhoto, or null before any call; setModel must
        // have run.
        model.onAlbumSelected(photo);
    }
}
