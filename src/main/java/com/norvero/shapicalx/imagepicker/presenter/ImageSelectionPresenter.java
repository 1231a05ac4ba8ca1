package com.norvero.shapicalx.imagepicker.presenter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.norvero.shapicalx.features.chooseimage.photos.Album;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.editor.presenters2.BasePresenter;

/**
 * Presenter for the picker list. showImage takes the photo, its bitmap and a frame rectangle.
 */
public interface ImageSelectionPresenter extends BasePresenter<ImagesListView> {
    void showImage(Photo image, Bitmap bitmap, RectF frame);

    void showAlbum(Album album);

    void showCount(int count);

    void showNothing();

    void clearSelection();
}
