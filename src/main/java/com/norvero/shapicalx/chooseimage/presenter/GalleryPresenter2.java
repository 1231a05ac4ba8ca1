/*
 * Turns message-bus events and the top bar's button taps into editor actions, keeping one flag,
 * inAlbum, that decides whether back is consumed and which view state is shown. showModel and
 * attachView must run before onMessage, onCreate or any button method, since they use host and
 * view directly. The flag survives recreation through getSnapshot and restoreState under the key
 * "inAlbum", and onCreate reapplies it to the view.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.imagepicker.presenter.ImagePreviewPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImagePreviewView;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

/**
 * Top bar of the choose-image screen: back while an album's photos are shown, otherwise tips;
 * settings, and the upgrade button until "unlock_all" is owned.
 */
public class GalleryPresenter2 implements ImagePreviewPresenter {

    private EditorController host;
    private ImagePreviewView view;
    /**
     * Set true only on MOVED_TO_ALBUM_IMAGES; cleared on a source switch or by hidePreview.
     */
    private boolean inAlbum = false;

    @Override
    public void restoreState(Bundle savedState) {
        // A null bundle leaves the flag as it is, and a bundle without the key gives false.
        if (savedState != null) {
            inAlbum = savedState.getBoolean("inAlbum", false);
        }
    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
    }

    @Override
    public void attachView(ImagePreviewView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns true for the types it handles and false for every other type and for back on the
        // albums list.
        switch (message.getType()) {
            case MOVED_TO_ALBUM_IMAGES:
                inAlbum = true;
                view.loadPreview();
                return true;
            case TO_GALLERY_SOURCE:
            case TO_UNSPLASH_SOURCE:
                inAlbum = false;
                view.releasePreview();
                return true;
            case BACK_PRESSED:
                // Leaves an album first; on the albums list back is left to the navigation.
                if (!inAlbum) return false;
                hidePreview();
                return true;
            case GOODS_PURCHASED:
                // The upgrade control stays enabled only while "unlock_all" is not purchased: once
                // it is bought, isPurchased gives true and the control is disabled.
                view.setPreviewEnabled(!host.getProjectStore().isPurchased("unlock_all"));
                return true;
            default:
                return false;
        }
    }

    // a tap outside the buttons
    @Override
    public void showPreview() {
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.CLEAR_SEARCH_FIELD_FOCUS));
    }

    // back button: from an album's photos to the albums list
    @Override
    public void hidePreview() {
        // The flag is cleared first, so the next back press returns false from onMessage.
        inAlbum = false;
        view.releasePreview();
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.BACK_TO_ALBUMS));
    }

    // extra button
    @Override
    public void showPreviewError() {
        // Opens settings, then asks the options panel to drop search field focus.
        host.onAction(ActionType.SHOW_SETTINGS, null, null);
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.CLEAR_SEARCH_FIELD_FOCUS));
    }

    // upgrade button
    @Override
    public void showPreviewLoading() {
        host.onAction(ActionType.SHOW_STORE, null, null);
    }

    // tips button
    @Override
    public void hidePreviewLoading() {
        host.onAction(ActionType.SHOW_TUTORIALS, null, null);
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is mapped to the view's enabled state, not to hiding it.
        view.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        Bundle snapshot = new Bundle();
        // The key must match the one read in restoreState.
        snapshot.putBoolean("inAlbum", inAlbum);
        return snapshot;
    }

    @Override
    public void onCreate() {
        // restoreState must run before this for a saved in-album state to reappear.
        if (inAlbum) view.loadPreview();
        else view.releasePreview();
        view.setPreviewEnabled(!host.getProjectStore().isPurchased("unlock_all"));
    }

    @Override
    public void onDestroy() {
    }
}
