/*
 * Wraps a PointStyle in a CHANGE_POINT_STYLE message; CustomLinesPresenterImpl sends it to the
 * CONTROLS panel when the joints style changes, and a null style throws NullPointerException.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.ui.enums.MsgType;

public class PointStyleMessage extends Message {
    private PointStyle pointStyle;

    public PointStyleMessage(PointStyle style) {
        super(MsgType.CHANGE_POINT_STYLE);
        checkNotNull(style);
        pointStyle = style;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
