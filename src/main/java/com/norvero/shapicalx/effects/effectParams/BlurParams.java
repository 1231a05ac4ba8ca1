/*
 * Parameter holder for the blur effect, whose only value is INTENSITY, read as a float.
 * collectParams puts that value into a new map, and copy builds a new BlurParams from it, so the
 * copy has the same intensity.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.enums.EffectName;

import java.util.HashMap;
import java.util.Map;

public class BlurParams extends EffectParams {
    public BlurParams(Map<EffectParamName, ? extends Object> parMap) {
        super(parMap);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.BLUR;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        // A new one-entry map on every call; no other key reaches a copy.
        Map<EffectParamName, Object> parMap = new HashMap<>();
        parMap.put(EffectParamName.INTENSITY, getIntensity());
        return parMap;
    }

    @Override
    public EffectParams copy() {
        return new BlurParams(collectParams());
    }

    // getters
    public float getIntensity() {
        return getFloat(EffectParamName.INTENSITY);
    }
}
