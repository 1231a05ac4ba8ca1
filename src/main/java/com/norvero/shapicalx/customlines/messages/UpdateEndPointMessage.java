/*
 * Carries one point under the UPDATE_END_POINT type; the constructor rejects a null point with
 * NullPointerException, so getPoint never returns null.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class UpdateEndPointMessage extends Message {
    private Point2f point;

    public UpdateEndPointMessage(Point2f point) {
        super(MsgType.UPDATE_END_POINT);
        checkNotNull(point);
        this.point = point;
    }

    public Point2f getPoint() {
        return point;
    }
}
