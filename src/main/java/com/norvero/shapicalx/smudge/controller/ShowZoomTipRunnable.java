/*
 * Delayed task queued from SmudgeZoomTipController.setLoading; it clears pendingTip first, so
 * later cancels no longer treat the tip as waiting.
 */
package com.norvero.shapicalx.smudge.controller;

class ShowZoomTipRunnable implements Runnable{

    final SmudgeZoomTipController owner;

    ShowZoomTipRunnable(SmudgeZoomTipController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pendingTip = null;
        owner.showZoomTip();
    }
}
