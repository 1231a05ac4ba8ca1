/*
 * Message of type BRUSH_SCREEN_OP_CHANGE carrying the brush screen operation to switch to;
 * BrushScreenPanel casts to it and passes getOp to switchOp.
 */
package com.norvero.shapicalx.f.brushop;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.brushScreen.enums.BrushScreenOP;
import com.norvero.shapicalx.ui.enums.MsgType;

public class BrushScreenOpChangeMessage extends Message {

    private BrushScreenOP op;

    public BrushScreenOpChangeMessage(BrushScreenOP op) {
        super(MsgType.BRUSH_SCREEN_OP_CHANGE);

        // A null op is rejected at construction, so getOp never returns null.
        Preconditions.checkNotNull(op);

        this.op = op;
    }

    public BrushScreenOP getOp() {
        return op;
    }
}
