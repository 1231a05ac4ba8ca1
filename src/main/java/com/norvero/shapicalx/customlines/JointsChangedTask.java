/*
 * Runnable that applies a joints-changed message's point style to the segment nodes and then
 * rebuilds the triangles with the current stroke style, so the new style is drawn.
 */
package com.norvero.shapicalx.customlines;

import com.norvero.shapicalx.customlines.messages.JointsChangedMessage;
import com.norvero.shapicalx.messages.Message;

class JointsChangedTask implements Runnable {
	final CustomLinesPlayground playground;
	final Message message;

	JointsChangedTask(CustomLinesPlayground playground, Message message) {
		this.playground = playground;
		this.message = message;
	}

	@Override
	public void run() {
		playground.segments.setNodesPointStyle(((JointsChangedMessage) message).getPointStyle());
		playground.segments.buildSegmentsTriangles(playground.strokeStyle);
	}
}
