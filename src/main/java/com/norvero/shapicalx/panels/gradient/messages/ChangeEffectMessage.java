/*
 * Message of type CHANGE_EFFECT carrying the EffectName to switch to; construction fails fast on
 * null or NONE, so a receiver always gets a real effect.
 */
package com.norvero.shapicalx.panels.gradient.messages;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ChangeEffectMessage extends Message {

    private EffectName effectName;

    public ChangeEffectMessage(EffectName effectName) {
        super(MsgType.CHANGE_EFFECT);
        Preconditions.checkNotNull(effectName);

        this.effectName = effectName;
        // Guava's checkArgument throws IllegalArgumentException when the effect is NONE.
        Preconditions.checkArgument(this.effectName != EffectName.NONE);
    }

    public EffectName getEffectName() {
        return effectName;
    }
}
