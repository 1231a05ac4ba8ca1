/*
 * Tracks whether the image chooser shows the device gallery or Unsplash, and drives the screen and
 * panels through the EditorController when the choice changes. showLoading moves to the gallery,
 * asking for storage permissions first if needed, while hideLoading moves to Unsplash. Both return
 * early when already on the target source. onMessage turns a TO_IMAGE_SOURCE message into one of
 * these switches, plus a search or random-photo request. attachView and showModel must run before
 * any switch, and getSnapshot and restoreState carry the source across recreation under the same
 * key.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.imagepicker.presenter.ImagesPresenter;
import com.norvero.shapicalx.imagepicker.presenter.ImagesView;
import com.norvero.shapicalx.chooseimage.messages.SearchUnsplashPhotosMsg;
import com.norvero.shapicalx.chooseimage.messages.SetSearchQueryMsg;
import com.norvero.shapicalx.chooseimage.messages.ToImageSourceMsg;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.DisplayConstants;

public class ImageSourcePresenter implements ImagesPresenter {

    /**
     * Starting source, and also the fallback when a saved value cannot be cast to ImageSource.
     */
    private static final ImageSource DEFAULT_SOURCE = ImageSource.GALLERY;

    private ImagesView screen;
    private EditorController router;
    private ImageSource source;

    public ImageSourcePresenter() {
        source = DEFAULT_SOURCE;
    }

    @Override
    public void showLoading() {
        // Already showing the gallery, so no screen update or permission request is made.
        if (source == ImageSource.GALLERY) {
            return;
        }
        // With storage access the switch happens at once. Otherwise ImageSourceCallback calls
        // switchToGallery only when access is granted, so a denial leaves the source on UNSPLASH.
        if (router.hasPermissions(DisplayConstants.storagePermissions)) {
            switchToGallery();
        } else {
            router.requestPermissions(DisplayConstants.storagePermissions, new ImageSourceCallback(this));
        }
    }

    /**
     * Requires attachView and showModel to have run. The screen is updated first, then the top
     * and controls panels are told, then the options panel is removed.
     */
    final void switchToGallery() {
        source = ImageSource.GALLERY;
        screen.setEmptyVisible(true);
        screen.setSelectionMode(false);
        router.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new SignalMessage(MsgType.TO_GALLERY_SOURCE));
        router.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.TO_GALLERY_SOURCE));
        router.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            try {
                // A missing key gives null, which is stored as is. A value of another type fails
                // the cast and falls back to DEFAULT_SOURCE.
                source = (ImageSource) state.getSerializable("imageSource");
            } catch (Exception e) {
                source = DEFAULT_SOURCE;
            }
        }
    }

    @Override
    public void showModel(EditorController router) {
        this.router = router;
    }

    @Override
    public void attachView(ImagesView view) {
        Preconditions.checkNotNull(view);
        this.screen = view;
    }

    @Override
    public void setLoading(boolean loading) {
        // do nothing
    }

    @Override
    public boolean onMessage(Message msg) {
        // Only TO_IMAGE_SOURCE is handled and reported as consumed with true; every other type
        // returns false.
        switch (msg.getType()) {
            case TO_IMAGE_SOURCE:
                ToImageSourceMsg m = (ToImageSourceMsg) msg;
                switch (m.getSource()) {
                    case GALLERY:
                        showLoading();
                        break;
                    case UNSPLASH:
                        // Switches to Unsplash before messaging the panels. If Unsplash is already
                        // the source, this does nothing and only the query messages below go out.
                        hideLoading();
                        String query = m.getQuery();
                        // Example: the query "cats" fills the options search field and starts a
                        // search in the controls panel. A null or "" query clears the field and
                        // asks for random photos instead.
                        if (query != null && !query.isEmpty()) {
                            router.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SetSearchQueryMsg(query));
                            router.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SearchUnsplashPhotosMsg(query));
                        } else {
                            router.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SetSearchQueryMsg(""));
                            router.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.GET_RANDOM_UNSPLASH_PHOTOS));
                        }
                        break;
                }
                return true;
        }
        return false;
    }

    @Override
    public void hideLoading() {
        // The early return stops repeated Unsplash requests from reopening the options panel and
        // signalling the controls and top panels again.
        if (source == ImageSource.UNSPLASH) {
            return;
        }
        source = ImageSource.UNSPLASH;
        // Mirror of switchToGallery: the empty view is hidden and selection mode is turned on,
        // then the options, controls and top panels are updated in that order.
        screen.setEmptyVisible(false);
        screen.setSelectionMode(true);
        router.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_CHOOSE_IMAGE_UNSPLASH);
        router.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.TO_UNSPLASH_SOURCE));
        router.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP, new SignalMessage(MsgType.TO_UNSPLASH_SOURCE));
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is mapped onto enabling the view, not onto showing or hiding it.
        screen.setEnabled(visible);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        Bundle state = new Bundle();
        // Stored under the same "imageSource" key that restoreState reads. ImageSource is an enum,
        // so it is Serializable.
        state.putSerializable("imageSource", source);
        return state;
    }

    @Override
    public void onCreate() {
        // Reapplies the screen flags for the current, possibly restored, source without messaging
        // any panel.
        screen.setEmptyVisible(source == ImageSource.GALLERY);
        screen.setSelectionMode(source == ImageSource.UNSPLASH);
    }

    @Override
    public void onDestroy() {
        // do nothing
    }
}
