/*
 * Message of type LOCK_NEXT carrying one locked flag; it needs no argument checks because a
 * boolean cannot be null.
 */
package com.norvero.shapicalx.panels.gradient.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class LockNextMessage extends Message {

    private boolean locked;

    public LockNextMessage(boolean locked) {
        super(MsgType.LOCK_NEXT);
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
