/*
 * Carries a drawing rectangle and the panel it belongs to under the DRAW_RECT_CHANGED type; both
 * are fixed at construction and only read back afterwards.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import android.graphics.RectF;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;

public class DrawRectChangedMessage extends Message {
    private RectF rect;
    private PanelName panelName;

    public DrawRectChangedMessage(RectF rect, PanelName panelName) {
        super(MsgType.DRAW_RECT_CHANGED);
        // checkNotNull throws NullPointerException on a null argument, so neither field is ever
        // null.
        checkNotNull(rect);
        this.rect = rect;
        checkNotNull(panelName);
        this.panelName = panelName;
    }

    public RectF getRect() {
        return rect;
    }

    public PanelName getPanelName() {
        return panelName;
    }
}
