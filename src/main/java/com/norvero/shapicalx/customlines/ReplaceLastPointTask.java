/*
 * Runnable that moves the end of the latest segment. It takes that segment back with undo(false),
 * which leaves the redo stack and buttons untouched. It then adds a segment from the kept start
 * point to the message's point and sends the resulting end point to the controls panel.
 */
package com.norvero.shapicalx.customlines;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.customlines.messages.ReplaceLastPointMessage;
import com.norvero.shapicalx.customlines.messages.UpdateEndPointMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;

class ReplaceLastPointTask implements Runnable {
	final CustomLinesPlayground playground;
	final Message message;

	ReplaceLastPointTask(CustomLinesPlayground playground, Message message) {
		this.playground = playground;
		this.message = message;
	}

	@Override
	public void run() {
		// p2 is null after a failed add or a reset, and then there is no segment to take back.
		if (playground.lastSegment.p2 != null) {
			playground.undo(false);
		}
		Point2f updatedEndPoint = playground.addSegment(playground.lastSegment.p1,
				((ReplaceLastPointMessage) message).getPoint(), StrokeStyle.NORMAL);
		if (updatedEndPoint != null) {
			playground.activity.postAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
					new UpdateEndPointMessage(updatedEndPoint));
		}
	}
}
