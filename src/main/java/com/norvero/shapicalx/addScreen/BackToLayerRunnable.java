/*
 * Runnable that calls goToLayerScreen on its ImageLoadTask; ImageLoadTask hands it to the editor's
 * GL thread.
 */
package com.norvero.shapicalx.addScreen;

public final class BackToLayerRunnable implements Runnable {
	private final ImageLoadTask target;
	public BackToLayerRunnable(ImageLoadTask imageLoadTask) {
		this.target = imageLoadTask;
	}
	@Override
	public final void run() {
		this.target.goToLayerScreen();
	}
}
