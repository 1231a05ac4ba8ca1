/*
 * Message of type SET_GRADIENT_PRESET carrying the chosen GradientData preset. The constructor
 * rejects null and is the only place the field is set, so getPreset never returns null; the
 * reference is stored as passed.
 */
package com.norvero.shapicalx.panels.gradient.messages;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SetGradientPresetMessage extends Message {

    private GradientData preset;

    public SetGradientPresetMessage(GradientData preset) {
        super(MsgType.SET_GRADIENT_PRESET);
        Preconditions.checkNotNull(preset);

        this.preset = preset;
    }

    public GradientData getPreset() {
        return preset;
    }
}
