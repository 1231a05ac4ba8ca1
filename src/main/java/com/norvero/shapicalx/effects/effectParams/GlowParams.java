/*
 * Holds the glow effect's parameters. collectParams keeps only INTENSITY, read through getFloat,
 * so a copy or snapshot of an object without it stores 0.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.enums.EffectName;

import java.util.HashMap;
import java.util.Map;

public class GlowParams extends EffectParams {

    public GlowParams() {
    }

    public GlowParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    public float getIntensity() {
        return getFloat(EffectParamName.INTENSITY);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.GLOW;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.INTENSITY, getIntensity());
        return params;
    }

    @Override
    public EffectParams copy() {
        return new GlowParams(collectParams());
    }
}
