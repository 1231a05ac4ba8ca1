/*
 * Runnable that sets one effect parameter on a given EffectParams. EffectEditPresenter queues it
 * on the GL thread for a single-parameter change, with the parameter name in name and the new
 * value in value.
 */
package com.norvero.shapicalx.features.editshape;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;

class SetEffectParamTask implements Runnable {
    final EffectEditPresenter presenter;
    final EffectParams params;
    final Object name;
    final Object value;

    SetEffectParamTask(EffectEditPresenter effectEditPresenter, EffectParams effectParams,
                       Object obj, Object obj2) {
        this.presenter = effectEditPresenter;
        this.params = effectParams;
        this.name = obj;
        this.value = obj2;
    }

    @Override
    public void run() {
        // name is cast to EffectParamName only when the task runs, so a value of the wrong type
        // fails on the GL thread, not where it was queued.
        this.params.setParam((EffectParamName) this.name, this.value);
    }
}
