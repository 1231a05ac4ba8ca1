/*
 * Keeps the Unsplash search text for a panel and turns user input into messages for the controls
 * panel. A non-empty entered query becomes a SearchUnsplashPhotosMsg, and the loading request
 * becomes GET_RANDOM_UNSPLASH_PHOTOS; GalleryPresenter handles both of these types. In the other
 * direction, SET_SEARCH_QUERY messages update the stored query and refresh the view's text. The
 * query is the only state saved in the snapshot.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.imagepicker.presenter.ImageGridView;
import com.norvero.shapicalx.imagepicker.presenter.ImageGridPresenter;
import com.norvero.shapicalx.chooseimage.messages.SearchUnsplashPhotosMsg;
import com.norvero.shapicalx.chooseimage.messages.SetSearchQueryMsg;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;

public class SearchPanelPresenter implements ImageGridPresenter {

    private EditorController host;
    private ImageGridView view;

    private String query = "";

    /**
     * Stays false until onCreate. SET_SEARCH_QUERY messages that arrive earlier only store the
     * query, and onCreate then pushes it to the view.
     */
    private boolean searchReady = false;

    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            query = savedState.getString("query", "");
        }
    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
    }

    @Override
    public void attachView(ImageGridView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case CLEAR_SEARCH_FIELD_FOCUS:
                view.hideGrid();
                return true;
            case SET_SEARCH_QUERY:
                query = ((SetSearchQueryMsg) message).getQuery();
                if (searchReady) view.showGridError(query);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void showGridLoading() {
        // Asks the controls panel for a fresh random feed and leaves the stored query unchanged.
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.GET_RANDOM_UNSPLASH_PHOTOS));
    }

    @Override
    public void showGridTitle(String title) {
        // Empty or null titles are ignored, so clearing the field neither changes the query nor
        // starts a search.
        if (title != null && !title.isEmpty()) {
            query = title;
            host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SearchUnsplashPhotosMsg(query));
        }
    }

    @Override
    public int getHeight() {
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.bottomPanelHeight);
    }

    @Override
    public Bundle getSnapshot() {
        Bundle snapshot = new Bundle();
        snapshot.putString("query", query);
        return snapshot;
    }

    @Override
    public void onCreate() {
        searchReady = true;
        view.showGridError(query);
    }

    @Override
    public void onDestroy() {
    }
}
