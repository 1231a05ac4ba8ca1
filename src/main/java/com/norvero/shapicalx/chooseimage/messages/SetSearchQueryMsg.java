/*
 * Message of type SET_SEARCH_QUERY that carries query text. ImageSourcePresenter sends it to the
 * options panel, with an empty string when no query was given.
 */
package com.norvero.shapicalx.chooseimage.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SetSearchQueryMsg extends Message {
    private String query;

    public SetSearchQueryMsg(String query) {
        super(MsgType.SET_SEARCH_QUERY);
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
