/*
 * Keeps the shadow effect's color (as HSL), angle, opacity, offset and spread in the base
 * EffectParams map, plus a layer entry. Both the map constructor and copy() start the layer as
 * null. setParams() only adds a null layer when the incoming map has none. getShadowRgb() converts
 * the stored HSL color each time it is called, rather than keeping a separate RGB entry.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.ObjectLayer;

import java.util.HashMap;
import java.util.Map;

public class ShadowParams extends EffectParams {

    public ShadowParams() {}

    /**
     * The layer is cleared after the base class loads the map, so any layer in the passed map is
     * dropped.
     */
    public ShadowParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
        setParam(EffectParamName.LAYER, null);
    }

    /**
     * Unlike the constructor, this keeps a layer that the new map supplies and only adds a null
     * entry when the key is missing. That way the key is present after every call.
     */
    @Override
    public void setParams(Map<EffectParamName, Object> params) {
        super.setParams(params);
        if (!this.params.containsKey(EffectParamName.LAYER))
            setParam(EffectParamName.LAYER, null);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.SHADOW;
    }

    /**
     * The HSL color is copied so the copy owns its own color object. The layer is set to null here
     * as well.
     */
    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.SHADOW_COLOR, getShadowColor().copy());
        params.put(EffectParamName.SHADOW_ANGLE, getShadowAngle());
        params.put(EffectParamName.SHADOW_OPACITY, getShadowOpacity());
        params.put(EffectParamName.SHADOW_OFFSET, getShadowOffset());
        params.put(EffectParamName.SHADOW_SPREAD, getShadowSpread());
        params.put(EffectParamName.LAYER, null);

        return params;
    }

    @Override
    public EffectParams copy() {
        return new ShadowParams(collectParams());
    }

    public ObjectLayer getLayer() {
        return (ObjectLayer) getParam(EffectParamName.LAYER);
    }

    public float getShadowAngle() {
        return getFloat(EffectParamName.SHADOW_ANGLE);
    }

    public HSL getShadowColor() {
        return getHSL(EffectParamName.SHADOW_COLOR);
    }

    /**
     * Builds a new RGB from the HSL on each call, so changing the returned value does not change
     * the stored color.
     */
    public RGB getShadowRgb() {
        return getShadowColor().toRGB();
    }

    public float getShadowOffset() {
        return getFloat(EffectParamName.SHADOW_OFFSET);
    }

    public float getShadowOpacity() {
        return getFloat(EffectParamName.SHADOW_OPACITY);
    }

    public float getShadowSpread() {
        return getFloat(EffectParamName.SHADOW_SPREAD);
    }
}
