/*
 * Holds the effect parameters that the concrete touch tools read and write while they handle
 * input.
 */
package com.norvero.shapicalx.effects.base;

import com.norvero.shapicalx.SensorSource;
import com.norvero.shapicalx.effects.effectParams.EffectParams;

public abstract class ToolController extends SensorSource {

    protected EffectParams params;

    public void setParams(EffectParams params) {
        this.params = params;
    }
}
