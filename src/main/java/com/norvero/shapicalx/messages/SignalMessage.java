/*
 * A Message that may only carry a MsgType whose isSignal() is true.
 */
package com.norvero.shapicalx.messages;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SignalMessage extends Message {

    public SignalMessage(MsgType type) {
        super(type);
        // A type that is not a signal throws IllegalArgumentException, and a null type throws
        // NullPointerException on the isSignal() call.
        Preconditions.checkArgument(type.isSignal());
    }
}
