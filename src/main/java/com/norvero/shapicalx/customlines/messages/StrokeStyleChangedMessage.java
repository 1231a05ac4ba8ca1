/*
 * Wraps a StrokeStyle in a STROKE_STYLE_CHANGED message; CustomLinesPresenterImpl sends it to the
 * playground when the stroke style is chosen, and a null style throws NullPointerException.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.ui.enums.MsgType;

public class StrokeStyleChangedMessage extends Message {
    private StrokeStyle strokeStyle;

    public StrokeStyleChangedMessage(StrokeStyle style) {
        super(MsgType.STROKE_STYLE_CHANGED);
        checkNotNull(style);
        strokeStyle = style;
    }

    public StrokeStyle getStrokeStyle() {
        return strokeStyle;
    }
}
