/*
 * Message of type SEARCH_UNSPLASH_PHOTOS that carries a search query. ImageSourcePresenter sends
 * it to the controls panel when a non-empty query is given.
 */
package com.norvero.shapicalx.chooseimage.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SearchUnsplashPhotosMsg extends Message {

    private String query;

    public SearchUnsplashPhotosMsg(String query) {
        super(MsgType.SEARCH_UNSPLASH_PHOTOS);
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
