/*
 * Wraps a PointStyle in a JOINTS_CHANGED message; CustomLinesPresenterImpl sends it to the
 * playground when the joints style is chosen, and a null style is rejected with
 * NullPointerException.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.ui.enums.MsgType;

public class JointsChangedMessage extends Message {
    private PointStyle pointStyle;

    public JointsChangedMessage(PointStyle style) {
        super(MsgType.JOINTS_CHANGED);
        checkNotNull(style);
        pointStyle = style;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
