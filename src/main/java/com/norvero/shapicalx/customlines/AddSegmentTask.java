/*
 * Runnable queued by the playground for a new-segment message. It adds the segment through the
 * playground's addSegment, and when one is added it sends the controls panel the end point that
 * addSegment returned, which can differ from the one requested.
 */
package com.norvero.shapicalx.customlines;

import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.customlines.messages.NewSegmentMessage;
import com.norvero.shapicalx.customlines.messages.UpdateEndPointMessage;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.messages.Message;

class AddSegmentTask implements Runnable {
	final CustomLinesPlayground playground;
	final Message message;

	AddSegmentTask(CustomLinesPlayground playground, Message message) {
		this.playground = playground;
		this.message = message;
	}

	@Override
	public void run() {
		NewSegmentMessage segmentMessage = (NewSegmentMessage) message;
		Point2f updatedEndPoint = playground.addSegment(segmentMessage.getStartPoint(), segmentMessage.getEndPoint(),
				playground.strokeStyle);
		// A null result means Segments rejected the segment, so the controls panel is left
		// unchanged.
		if (updatedEndPoint != null)
			playground.activity.postAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS,
					new UpdateEndPointMessage(updatedEndPoint));
	}
}
