/*
 * Runnable that applies a batch of effect parameters to one EffectParams. EffectEditPresenter
 * queues it on the GL thread for multi-parameter changes, pairing names and values by index.
 */
package com.norvero.shapicalx.features.editshape;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;

class SetEffectParamsTask implements Runnable {
    final EffectEditPresenter presenter;
    final Object names;
    final Object values;
    final EffectParams params;

    SetEffectParamsTask(EffectEditPresenter effectEditPresenter, Object obj, Object obj2,
                        EffectParams effectParams) {
        this.presenter = effectEditPresenter;
        this.names = obj;
        this.values = obj2;
        this.params = effectParams;
    }

    @Override
    public void run() {
        EffectParamName[] effectParamNameArr = (EffectParamName[]) this.names;
        Object[] objArr = (Object[]) this.values;
        // The loop runs over the names array, so values must be an Object array at least as long:
        // names [A, B] with values [x, y] sets A to x and B to y.
        for (int i = 0; i < effectParamNameArr.length; i++) {
            this.params.setParam(effectParamNameArr[i], objArr[i]);
        }
    }
}
