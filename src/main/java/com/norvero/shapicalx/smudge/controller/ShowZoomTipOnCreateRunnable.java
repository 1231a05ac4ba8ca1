/*
 * Delayed task queued by SmudgeZoomTipController.onCreate; clearing pendingTip before showing
 * marks that no tip is waiting any more.
 */
package com.norvero.shapicalx.smudge.controller;

class ShowZoomTipOnCreateRunnable implements Runnable {

    final SmudgeZoomTipController owner;

    ShowZoomTipOnCreateRunnable(SmudgeZoomTipController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pendingTip = null;
        owner.showZoomTip();
    }
}
