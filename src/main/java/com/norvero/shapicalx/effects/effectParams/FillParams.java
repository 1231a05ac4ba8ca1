/*
 * Holds the fill effect's color, line thickness and fill mode. Copies and snapshots are built from
 * collectParams, which copies the RGB so that neither shares it with this instance.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;

import java.util.HashMap;
import java.util.Map;

public class FillParams extends EffectParams {

    public FillParams() {
    }

    public FillParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    public RGB getColor() {
        return getRGB(EffectParamName.COLOR);
    }

    public FillMode getFillMode() {
        return (FillMode) getParam(EffectParamName.FILL_MODE);
    }

    public float getLineThickness() {
        return getFloat(EffectParamName.LINE_THICKNESS);
    }

    /**
     * Changes the stored RGB in place rather than replacing it, so COLOR must already hold an RGB.
     * Otherwise getColor returns null and this throws NullPointerException.
     */
    public void setColor(int color) {
        getColor().set(color);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.FILL;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.COLOR, getColor().copy());
        params.put(EffectParamName.LINE_THICKNESS, getLineThickness());
        params.put(EffectParamName.FILL_MODE, getFillMode());
        return params;
    }

    @Override
    public EffectParams copy() {
        return new FillParams(collectParams());
    }
}
