/*
 * Carries one point under the REPLACE_LAST_POINT type; the constructor rejects null with
 * NullPointerException, so getPoint never returns null.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class ReplaceLastPointMessage extends Message {
    private Point2f point;

    public ReplaceLastPointMessage(Point2f point) {
        super(MsgType.REPLACE_LAST_POINT);
        checkNotNull(point);
        this.point = point;
    }

    public Point2f getPoint() {
        return point;
    }
}
