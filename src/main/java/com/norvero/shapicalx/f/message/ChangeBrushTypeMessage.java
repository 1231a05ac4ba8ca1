/*
 * Message holding a BrushType that is read through getBrushType; its only constructor is protected
 * and passes null as the message type.
 */
package com.norvero.shapicalx.f.message;

import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.messages.Message;

public class ChangeBrushTypeMessage extends Message {

    private BrushType brushType;

    public BrushType getBrushType() {
        return brushType;
    }

    protected ChangeBrushTypeMessage(){
        super(null);
    }

}
