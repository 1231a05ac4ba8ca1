/*
 * EditorView contract over ImagesListView. It shows one Photo with its Bitmap inside a RectF
 * frame, an album, a count, or nothing at all. It also clears the selection.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.editor.views.EditorView;

public interface ImageSelectionPresenter extends EditorView<ImagesListView> {
    void showImage(Photo image, Bitmap bitmap, RectF frame);

    void showAlbum(PhotoInfo album);

    void showCount(int count);

    void showNothing();

    void clearSelection();
}
