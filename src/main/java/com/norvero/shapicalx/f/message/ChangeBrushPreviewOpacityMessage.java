/*
 * Message of type CHANGE_BRUSH_PREVIEW_OPACITY carrying one float opacity, fixed in the
 * constructor and read through getOpacity.
 */
package com.norvero.shapicalx.f.message;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ChangeBrushPreviewOpacityMessage extends Message {

    private float opacity;

    public ChangeBrushPreviewOpacityMessage(float opacity){
        super(MsgType.CHANGE_BRUSH_PREVIEW_OPACITY);
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }
}
