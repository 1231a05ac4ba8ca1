/*
 * Passes scissors parameters to the scissors effect. It is posted through runOnGlThread, so the
 * effect is updated on the rendering thread rather than the UI thread.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.effects.effectParams.ScissorsParams;
import com.norvero.shapicalx.enums.EffectName;

class ApplyScissorsRunnable implements Runnable {

    final ScissorsFragmentPresenterImpl presenter;
    final ScissorsParams params;

    ApplyScissorsRunnable(ScissorsFragmentPresenterImpl p, ScissorsParams sp) {
        presenter = p;
        params = sp;
    }

    @Override
    public void run() {
        // The controller is read from the presenter only when the task runs.
        presenter.screen.getEffectsManager().getEffect(EffectName.SCISSORS).onParamsReset(params);
    }
}
