/*
 * ListenerView contract typed with AlbumItemView, PhotoInfo and AlbumSelectListener, adding a call
 * to show an empty state.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.imagepicker.AlbumSelectListener;
import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;
import com.norvero.shapicalx.editor.views.ListenerView;

public interface AlbumItemPresenter extends ListenerView<AlbumItemView, PhotoInfo, AlbumSelectListener> {
    void showEmptyState();
}
