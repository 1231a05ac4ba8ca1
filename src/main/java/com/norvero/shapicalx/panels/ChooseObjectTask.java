/*
 * When run, releases ChooseObjectAnimation's FBO target; setup schedules this on the GL thread.
 */
package com.norvero.shapicalx.panels;

class ChooseObjectTask implements Runnable {
    final ChooseObjectAnimation owner;

    ChooseObjectTask(ChooseObjectAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.renderer.release();
    }
}
