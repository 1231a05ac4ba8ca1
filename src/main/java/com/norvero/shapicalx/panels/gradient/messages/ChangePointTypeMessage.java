/*
 * Message naming which GradientLine point is chosen for editing, sent with type
 * CHANGE_EDITABLE_COLOR rather than a point-specific type. The constructor rejects null with
 * NullPointerException and NONE with IllegalArgumentException.
 */
package com.norvero.shapicalx.panels.gradient.messages;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.views.GradientLine;

public class ChangePointTypeMessage extends Message {

    private GradientLine.PointType pointType;

    public ChangePointTypeMessage(GradientLine.PointType pointType) {
        super(MsgType.CHANGE_EDITABLE_COLOR);
        Preconditions.checkNotNull(pointType);

        this.pointType = pointType;
        Preconditions.checkArgument(this.pointType != GradientLine.PointType.NONE);
    }

    public GradientLine.PointType getPointType() {
        return pointType;
    }
}
