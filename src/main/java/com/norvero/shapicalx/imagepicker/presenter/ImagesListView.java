package com.norvero.shapicalx.imagepicker.presenter;

import java.util.List;

import com.norvero.shapicalx.features.chooseimage.photos.Album;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.features.mvp.view.BaseView;

/**
 * View driven by ImageSelectionPresenter. It covers the photo and album lists, empty and message
 * states, title, and scrolling.
 */
public interface ImagesListView extends BaseView<ImageSelectionPresenter> {
    void showImages(List<Photo> images);

    void addImages(List<Photo> images);

    void showAlbums(List<Album> albums);

    void showEmpty();

    void hideEmpty();

    void showTitle(String title);

    void showMessage(String message);

    void showList();

    void hideList();

    void refresh();

    void showName(String name);

    void scrollToTop();
}
