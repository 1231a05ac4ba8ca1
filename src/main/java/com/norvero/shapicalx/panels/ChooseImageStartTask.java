/*
 * When run, releases the FBO target obtained by ChooseImageAnimation.prepare and the
 * BitmapRecycler entry for the owner's layer index; setup schedules it on the GL thread.
 */
package com.norvero.shapicalx.panels;

import com.norvero.shapicalx.utils.BitmapRecycler;

class ChooseImageStartTask implements Runnable {
    final ChooseImageAnimation owner;

    ChooseImageStartTask(ChooseImageAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.renderer.release();
        BitmapRecycler.release(owner.layerIndex);
    }
}
