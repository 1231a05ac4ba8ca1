/*
 * Holds the noise-fill settings in the base EffectParams map: line thickness, fill mode, noise
 * type, noise scale and three per-channel random values. The type and scale have setters. The
 * other values come only from a map passed to the constructor or set through the base class.
 * copy() gathers all seven entries through collectParams() and builds a new instance from them.
 * All the values here are immutable floats or enums, so nothing in the copy is shared in a way
 * that can change.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.NoiseType;

import java.util.HashMap;
import java.util.Map;

public class NoiseFillParams extends EffectParams {

    public NoiseFillParams() {}

    public NoiseFillParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    public void setNoiseScale(float noiseScale) {
        setParam(EffectParamName.NOISE_SCALE, noiseScale);
    }

    public void setNoiseType(NoiseType noiseType) {
        setParam(EffectParamName.NOISE_TYPE, noiseType);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.NOISE_FILL;
    }

    /**
     * Writes all seven keys, so the copy carries exactly the entries that the getters read.
     */
    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();

        params.put(EffectParamName.LINE_THICKNESS, getLineThickness());
        params.put(EffectParamName.FILL_MODE, getFillMode());
        params.put(EffectParamName.NOISE_TYPE, getNoiseType());
        params.put(EffectParamName.NOISE_SCALE, getNoiseScale());
        // The red, green and blue values are stored as three separate float entries, each read by
        // its own getter.
        params.put(EffectParamName.R_RANDOM, getRRandom());
        params.put(EffectParamName.G_RANDOM, getGRandom());
        params.put(EffectParamName.B_RANDOM, getBRandom());

        return params;
    }

    @Override
    public EffectParams copy() {
        return new NoiseFillParams(collectParams());
    }

    public float getBRandom() {
        return getFloat(EffectParamName.B_RANDOM);
    }

    public FillMode getFillMode() {
        return (FillMode) getParam(EffectParamName.FILL_MODE);
    }

    public float getGRandom() {
        return getFloat(EffectParamName.G_RANDOM);
    }

    public float getLineThickness() {
        return getFloat(EffectParamName.LINE_THICKNESS);
    }

    public float getNoiseScale() {
        return getFloat(EffectParamName.NOISE_SCALE);
    }

    public NoiseType getNoiseType() {
        return (NoiseType) getParam(EffectParamName.NOISE_TYPE);
    }

    public float getRRandom() {
        return getFloat(EffectParamName.R_RANDOM);
    }
}
