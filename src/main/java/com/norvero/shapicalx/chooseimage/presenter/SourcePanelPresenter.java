/*
 * Decides what the back action does on the image-choosing screen by tracking whether the user is
 * at the album list or inside an album. GalleryPresenter sends MOVED_TO_ALBUM_IMAGES to the top
 * panel when it opens an album. A BACK_PRESSED message then returns to the album list through
 * BACK_TO_ALBUMS, while from the album list or the Unsplash source it leaves the screen.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.imagepicker.presenter.AlbumLoaderView;
import com.norvero.shapicalx.imagepicker.presenter.AlbumLoaderPresenter;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.GalleryLocation;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class SourcePanelPresenter implements AlbumLoaderPresenter {

    private EditorController host;
    private AlbumLoaderView view;
    /**
     * Only restoreState assigns it, so it stays GALLERY unless a snapshot supplies another value.
     */
    private ImageSource imageSource = ImageSource.GALLERY;
    /**
     * Not part of any snapshot, so after a restore it starts again at ALBUMS.
     */
    private GalleryLocation galleryLocation = GalleryLocation.ALBUMS;

    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            imageSource = (ImageSource) savedState.getSerializable("imageSource");
        }
    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
    }

    @Override
    public void attachView(AlbumLoaderView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED:
                showLoaderProgress();
                return true;
            case MOVED_TO_ALBUM_IMAGES:
                galleryLocation = GalleryLocation.ALBUM_IMAGES;
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showLoaderProgress() {
        // Inside an album on the gallery source, back resets galleryLocation and returns to the
        // album list. Otherwise it asks the host to go back to the previous screen.
        if ((imageSource == ImageSource.GALLERY && galleryLocation == GalleryLocation.ALBUMS) || imageSource == ImageSource.UNSPLASH) {
            host.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
        } else {
            galleryLocation = GalleryLocation.ALBUMS;
            host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.BACK_TO_ALBUMS));
        }
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

}
