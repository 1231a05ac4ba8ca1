/*
 * Message meant to carry a GradientType; its constructor is protected, so instances come only from
 * this package or from subclasses.
 */
package com.norvero.shapicalx.panels.gradient.messages;

import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.messages.Message;

                                                               // msgType== null
public class ChangeGradientTypeMessage extends Message {

    private GradientType gradientType;

    public GradientType getGradientType() {
        return gradientType;
    }

    protected ChangeGradientTypeMessage() {
        super(null);
    }
}
