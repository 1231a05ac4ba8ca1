/*
 * Carries one point under the SET_NEW_LAST_POINT type; UndoListener and RedoListener send it to
 * the CONTROLS panel with the point the playground reports.
 */
package com.norvero.shapicalx.customlines.messages;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class SetNewLastPointMessage extends Message {
    private Point2f point;

    /**
     * No null check is made here, so getPoint returns null if null was passed.
     */
    public SetNewLastPointMessage(Point2f point) {
        super(MsgType.SET_NEW_LAST_POINT);
        this.point = point;
    }

    public Point2f getPoint() {
        return point;
    }
}
