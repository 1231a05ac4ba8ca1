/*
 * Carries one float slider value in a message whose type is always SET_SLIDER_VALUE, set in the
 * constructor.
 */
package com.norvero.shapicalx.features.sliders.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SetSliderValueMessage extends Message
{
    private float value;

    public SetSliderValueMessage(float value)
    {
        super(MsgType.SET_SLIDER_VALUE);
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
