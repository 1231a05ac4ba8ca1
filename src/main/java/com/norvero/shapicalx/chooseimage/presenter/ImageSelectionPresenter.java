package com.norvero.shapicalx.chooseimage.presenter;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.chooseimage.photos.UnsplashPhoto;
import com.norvero.shapicalx.imagepicker.ImageSelectListener;
import com.norvero.shapicalx.imagepicker.presenter.ImageItemPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImageItemView;

/**
 * Presenter of one photo in the grid: loads the photo into its item, shows the Unsplash credits
 * once it is loaded, and hands a tap to the listener.
 */
public class ImageSelectionPresenter implements ImageItemPresenter {

    private ImageItemView view;
    private ImageSelectListener listener;
    private Photo photo;

    @Override
    public void attachView(ImageItemView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setItem(Photo item) {
        photo = Preconditions.checkNotNull(item);
        view.clearImage();
        view.reload();
        view.setSize(item.getWidth(), item.getHeight());
        view.setTitle(item.getThumbUrl());
    }

    @Override
    public void setListener(ImageSelectListener listener) {
        this.listener = Preconditions.checkNotNull(listener);
    }

    // the image is loaded
    @Override
    public void hidePicker() {
        view.showPickerBody();
        if (photo instanceof UnsplashPhoto) {
            view.setError(((UnsplashPhoto) photo).getAttributionHtml());
            view.hidePickerBody();
        }
    }

    // the image failed to load
    @Override
    public void showPicker() {
        view.showPickerBody();
    }

    // a tap on the item
    @Override
    public void onDestroyView() {
        listener.onImageSelected(view, photo);
    }
}
