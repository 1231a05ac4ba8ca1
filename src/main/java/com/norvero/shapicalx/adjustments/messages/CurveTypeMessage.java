/*
 * Message of type CHANGE_CURVE_TYPE that carries the chosen curve type; the constructor rejects a
 * null type, so getCurveType never returns null.
 */
package com.norvero.shapicalx.adjustments.messages;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class CurveTypeMessage extends Message {
    private CurveType curveType;

    public CurveTypeMessage(CurveType curveType) {
        super(MsgType.CHANGE_CURVE_TYPE);
        Preconditions.checkNotNull(curveType);
        this.curveType = curveType;
    }

    public CurveType getCurveType() {
        return curveType;
    }
}
