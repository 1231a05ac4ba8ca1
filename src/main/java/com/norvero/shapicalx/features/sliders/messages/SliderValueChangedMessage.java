/*
 * Reports a slider change as a SLIDER_VALUE_CHANGED message that holds a start float and an end
 * float.
 */
package com.norvero.shapicalx.features.sliders.messages;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SliderValueChangedMessage extends Message
{
    /**
     * Stored but has no getter here; only the end value can be read back.
     */
    private float startValue;
    private float endValue;

    public SliderValueChangedMessage(float startValue, float endValue)
    {
        super(MsgType.SLIDER_VALUE_CHANGED);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public float getEndValue() {
        return endValue;
    }
}
