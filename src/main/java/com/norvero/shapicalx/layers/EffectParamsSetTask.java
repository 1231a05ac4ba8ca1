/*
 * Sets several parameters on the current effect parameters in a single run, pairing names and
 * values by position.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;

class EffectParamsSetTask implements Runnable {
    final LayerController owner;
    final EffectParamName[] paramNames;
    final Object[] values;

    EffectParamsSetTask(LayerController controller, EffectParamName[] pnames, Object[] vals) {
        owner = controller;
        paramNames = pnames;
        values = vals;
    }

    @Override
    public void run() {
        EffectParams eps = owner.getCurrentParams();
        // Pairs are set in array order. values needs at least as many entries as paramNames, or
        // the loop throws ArrayIndexOutOfBoundsException; extra values are ignored, and an empty
        // paramNames sets nothing.
        for (int i = 0; i < paramNames.length; i++)
            eps.setParam(paramNames[i], values[i]);
    }
}
