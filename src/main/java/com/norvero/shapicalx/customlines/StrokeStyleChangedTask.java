/*
 * Runnable that sets a stroke-style message's style on both the playground and the segments, then
 * rebuilds the triangles. The playground field matters because the other tasks read it for their
 * own rebuilds.
 */
package com.norvero.shapicalx.customlines;

import com.norvero.shapicalx.customlines.messages.StrokeStyleChangedMessage;
import com.norvero.shapicalx.messages.Message;

class StrokeStyleChangedTask implements Runnable {
	final CustomLinesPlayground playground;
	final Message message;

	StrokeStyleChangedTask(CustomLinesPlayground playground, Message message) {
		this.playground = playground;
		this.message = message;
	}

	@Override
	public void run() {
		playground.strokeStyle = ((StrokeStyleChangedMessage) message).getStrokeStyle();
		playground.segments.setStrokeStyle(playground.strokeStyle);
		playground.segments.buildSegmentsTriangles();
	}
}
