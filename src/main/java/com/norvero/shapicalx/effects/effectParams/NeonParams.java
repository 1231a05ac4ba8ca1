/*
 * Keeps the neon effect's color, line thickness, fill mode and intensity in the base EffectParams
 * map. copy() rebuilds a map through collectParams() with a separate RGB, so recoloring a copy
 * leaves this one unchanged.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;

import java.util.HashMap;
import java.util.Map;

public class NeonParams extends EffectParams {

    public NeonParams() {}

    public NeonParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.NEON;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        // The color is copied so the new instance owns its own RGB object.
        params.put(EffectParamName.COLOR, getColor().copy());
        params.put(EffectParamName.LINE_THICKNESS, getLineThickness());
        params.put(EffectParamName.FILL_MODE, getFillMode());
        params.put(EffectParamName.INTENSITY, getIntensity());

        return params;
    }

    @Override
    public EffectParams copy() {
        return new NeonParams(collectParams());
    }

    public RGB getColor() {
        return getRGB(EffectParamName.COLOR);
    }

    public FillMode getFillMode() {
        return (FillMode) getParam(EffectParamName.FILL_MODE);
    }

    public float getIntensity() {
        return getFloat(EffectParamName.INTENSITY);
    }

    public float getLineThickness() {
        return getFloat(EffectParamName.LINE_THICKNESS);
    }

    /**
     * Changes the stored RGB in place instead of replacing the entry, so a COLOR entry must
     * already exist. Anyone holding the object from getColor() sees the new value.
     */
    public void setNeonColor(int rgb) {
        getColor().set(rgb);
    }
}
