/*
 * EditablePresenter contract over ImageSelectionPresenter for a list screen. It adds Photo batches
 * through addImages or addPhotos and shows PhotoInfo albums. It toggles the list and the empty
 * state, shows a title, name or message, and refreshes.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import java.util.List;

import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ImagesListView extends EditablePresenter<ImageSelectionPresenter> {
    void addImages(List<Photo> images);

    void showAlbums(List<PhotoInfo> albums);

    void showEmpty();

    void hideEmpty();

    void showTitle(String title);

    void showMessage(String message);

    void showList();

    void hideList();

    void refresh();

    void showName(String name);

    void addPhotos(List<Photo> images);

    void showEmptyState();
}
