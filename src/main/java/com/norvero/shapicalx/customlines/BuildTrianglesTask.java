/*
 * Runnable that regenerates the segments' triangles with the playground's current stroke style,
 * queued through runOnGlThread.
 */
package com.norvero.shapicalx.customlines;

class BuildTrianglesTask implements Runnable {
	final CustomLinesPlayground playground;

	BuildTrianglesTask(CustomLinesPlayground playground) {
		this.playground = playground;
	}

	@Override
	public void run() {
		playground.segments.buildSegmentsTriangles(playground.strokeStyle);
	}
}
