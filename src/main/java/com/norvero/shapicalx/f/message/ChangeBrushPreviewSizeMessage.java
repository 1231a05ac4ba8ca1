/*
 * Message of type CHANGE_BRUSH_PREVIEW_SIZE carrying one float size, fixed in the constructor and
 * read through getSize.
 */
package com.norvero.shapicalx.f.message;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ChangeBrushPreviewSizeMessage extends Message {

    private float size;

    public ChangeBrushPreviewSizeMessage(float size){
        super(MsgType.CHANGE_BRUSH_PREVIEW_SIZE);
        this.size = size;
    }

    public float getSize() {
        return size;
    }
}
