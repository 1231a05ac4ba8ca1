/*
 * A base class for messages whose only state is a MsgType, fixed at construction and read back by
 * handlers such as WarningPresenterImpl.onMessage.
 */
package com.norvero.shapicalx.messages;

import com.norvero.shapicalx.ui.enums.MsgType;

public abstract class Message {

    private MsgType type;

    protected Message(MsgType type) {
        this.type = type;
    }

    public MsgType getType() {
        return type;
    }

}
