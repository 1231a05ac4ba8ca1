/*
 * Message of type PAGE_CHANGED that carries the page now shown. TextEditPresenterImpl.showPage
 * sends it to the top panel, where PageNavigationPresenterImpl updates the title and buttons.
 */
package com.norvero.shapicalx.ui.editTextScreen.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.enums.MsgType;

public class PageChangedMessage extends Message {
    private PageName page;

    public PageChangedMessage(PageName page) {
        super(MsgType.PAGE_CHANGED);
        this.page = page;
    }

    public PageName getPage() {
        return page;
    }
}
