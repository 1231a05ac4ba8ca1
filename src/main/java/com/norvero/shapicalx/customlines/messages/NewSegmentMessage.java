/*
 * Carries the two endpoints of one segment under the NEW_SEGMENT type, read back through
 * getStartPoint and getEndPoint.
 */
package com.norvero.shapicalx.customlines.messages;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class NewSegmentMessage extends Message {
    private Point2f startPoint;
    private Point2f endPoint;

    public NewSegmentMessage(Point2f startPoint, Point2f endPoint) {
        super(MsgType.NEW_SEGMENT);
        // Both points must be non-null, since checkNotNull throws NullPointerException otherwise,
        // so a built message always holds two points.
        checkNotNull(startPoint);
        this.startPoint = startPoint;
        checkNotNull(endPoint);
        this.endPoint = endPoint;
    }

    public Point2f getEndPoint() {
        return endPoint;
    }

    public Point2f getStartPoint() {
        return startPoint;
    }
}
