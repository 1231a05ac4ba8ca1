/*
 * Message of type SET_PAGE that carries a page to open. PageNavigationPresenterImpl sends it with
 * MAIN on back, and TextEditPresenterImpl shows that page.
 */
package com.norvero.shapicalx.ui.editTextScreen.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SetPageMessage extends Message {
    private PageName page;

    public SetPageMessage(PageName page) {
        super(MsgType.SET_PAGE);
        this.page = page;
    }

    public PageName getPage() {
        return page;
    }
}
