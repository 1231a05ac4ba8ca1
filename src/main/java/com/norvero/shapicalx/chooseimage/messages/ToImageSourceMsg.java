/*
 * Message of type TO_IMAGE_SOURCE that names the image source to switch to, plus an optional
 * search query. ImageSourcePresenter.onMessage reads both and uses the query only for UNSPLASH.
 */
package com.norvero.shapicalx.chooseimage.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ToImageSourceMsg extends Message {

    private ImageSource source;
    /**
     * Null or empty means no search, and the presenter then asks the controls panel for random
     * photos instead.
     */
    private String query;

    public ToImageSourceMsg(ImageSource source, String searchQuery) {
        super(MsgType.TO_IMAGE_SOURCE);
        this.source = source;
        this.query = searchQuery;
    }

    public ImageSource getSource() {
        return source;
    }

    public String getQuery() {
        return query;
    }
}
