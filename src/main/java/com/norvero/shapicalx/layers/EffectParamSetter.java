/*
 * Sets one parameter on the controller's current effect parameters when run.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;

class EffectParamSetter implements Runnable {
    final LayerController owner;
    final Object paramName;
    final Object value;

    EffectParamSetter(LayerController controller, Object pname, Object val) {
        owner = controller;
        paramName = pname;
        value = val;
    }

    @Override
    public void run() {
        // getCurrentParams is read at run time, not at construction. paramName must be an
        // EffectParamName, or the cast throws ClassCastException.
        owner.getCurrentParams().setParam((EffectParamName) paramName, value);
    }
}
