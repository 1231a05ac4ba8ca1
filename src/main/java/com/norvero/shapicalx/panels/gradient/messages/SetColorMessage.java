/*
 * Message of type SET_COLOR carrying an HSL color; the constructor rejects null and the field is
 * set only there, so getHsl never returns null.
 */
package com.norvero.shapicalx.panels.gradient.messages;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SetColorMessage extends Message {
    private HSL hsl;

    public SetColorMessage(HSL hsl) {
        super(MsgType.SET_COLOR);
        Preconditions.checkNotNull(hsl);

        this.hsl = hsl;
    }

    public HSL getHsl() {
        return hsl;
    }
}
