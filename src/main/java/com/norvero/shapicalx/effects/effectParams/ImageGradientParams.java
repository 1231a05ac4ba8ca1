/*
 * Holds the image gradient type, its two float parameters and two timing values, reusing the
 * GX_LAST_TIME and GX_TIME keys. Copies and snapshots carry exactly those five entries.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.effects.ImageGradientEffect.IGType;

import java.util.HashMap;
import java.util.Map;

public class ImageGradientParams extends EffectParams {

    /**
     * This is the only constructor, and it takes a map; a null map gives an empty object.
     * getEffectName is not overridden, so it reports NONE.
     */
    public ImageGradientParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    public float getIg0Param() {
        return getFloat(EffectParamName.IG0_PARAM);
    }

    public float getIg1Param() {
        return getFloat(EffectParamName.IG1_PARAM);
    }

    public IGType getIgType() {
        return (IGType) getParam(EffectParamName.IG_TYPE);
    }

    public long getLastTime() {
        return getLong(EffectParamName.GX_LAST_TIME);
    }

    public float getTime() {
        return getFloat(EffectParamName.GX_TIME);
    }

    /**
     * The float is autoboxed to Float, so setParam accepts it only when the key's data type is
     * Float or null.
     */
    public void setIg0Param(float param) {
        setParam(EffectParamName.IG0_PARAM, param);
    }

    public void setIg1Param(float param) {
        setParam(EffectParamName.IG1_PARAM, param);
    }

    public void setIgType(IGType igType) {
        setParam(EffectParamName.IG_TYPE, igType);
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.GX_LAST_TIME, getLastTime());
        params.put(EffectParamName.GX_TIME, getTime());
        params.put(EffectParamName.IG_TYPE, getIgType());
        params.put(EffectParamName.IG0_PARAM, getIg0Param());
        params.put(EffectParamName.IG1_PARAM, getIg1Param());
        return params;
    }

    @Override
    public EffectParams copy() {
        return new ImageGradientParams(collectParams());
    }
}
