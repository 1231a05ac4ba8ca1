/*
 * Message that announces a new touch handler type, tagged MsgType.CHANGE_EFFECT_TOUCH_HANDLER. The
 * type is fixed at construction because there is no setter.
 */
package com.norvero.shapicalx.f.s.events;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.layerScreen.enums.TouchHandlerType;

public class TouchHandlerChangedEvent extends Message {
	private TouchHandlerType touchHandlerType;

	public TouchHandlerChangedEvent(TouchHandlerType touchHandlerType) {
		super(MsgType.CHANGE_EFFECT_TOUCH_HANDLER);
		this.touchHandlerType = touchHandlerType;
	}

	public TouchHandlerType getTouchHandlerType() {
		return touchHandlerType;
	}
}
