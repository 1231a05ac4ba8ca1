/*
 * Message of type CHANGE_BRUSH_PREVIEW_COLOR carrying one int color, fixed in the constructor and
 * read through getColor.
 */
package com.norvero.shapicalx.f.message;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ChangeBrushPreviewColorMessage extends Message {

    private int color;

    public ChangeBrushPreviewColorMessage(int color) {
        super(MsgType.CHANGE_BRUSH_PREVIEW_COLOR);
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
