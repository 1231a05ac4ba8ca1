/*
 * Message that carries which gradient point became active. It is tagged with
 * MsgType.ACTIVE_GRADIENT_POINT_CHANGED so receivers can pick it out by type.
 */
package com.norvero.shapicalx.f.s.events;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.views.GradientLineV2;

public class ActivePointChangedEvent extends Message {
	private GradientLineV2.PointType pointType;

	public ActivePointChangedEvent(GradientLineV2.PointType pointType) {
		super(MsgType.ACTIVE_GRADIENT_POINT_CHANGED);
		this.pointType = pointType;
	}

	public GradientLineV2.PointType getPointType() {
		return pointType;
	}
}
