/*
 * Typed view over the adjustment effect's parameter map, which EffectParams holds. Each getter
 * reads one EffectParamName key, either through a typed accessor of the base class or by casting
 * getParam, and the setters write the curve settings and the apply-curves flag back by key.
 * collectParams builds a new HashMap from the current values, and copy passes that map to the map
 * constructor. A copy therefore keeps the float sliders, the tint colour and the active curve
 * type, while every curve key is null and APPLY_CURVES is not put at all.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.enums.EffectName;

import java.util.HashMap;
import java.util.Map;

public class AdjustmentParams extends EffectParams {
    public AdjustmentParams() {
        super();
    }
    /**
     * Takes a map with values of any type, and values are later read back by key. The cast getters
     * below throw ClassCastException if the value under their key is of another type.
     */
    public AdjustmentParams(Map<EffectParamName, ? extends Object> parMap) {
        super(parMap);
    }

    // getters
    public float getContrast() { return getFloat(EffectParamName.CONTRAST); }
    public float getShadows() { return getFloat(EffectParamName.SHADOWS); }
    public float getHighlights() { return getFloat(EffectParamName.HIGHLIGHTS); }
    public float getExposure() { return getFloat(EffectParamName.EXPOSURE); }
    public float getSaturation() { return getFloat(EffectParamName.SATURATION); }
    public float getWarmth() { return getFloat(EffectParamName.WARMTH); }
    public float getFadeAmount() { return getFloat(EffectParamName.FADE_AMOUNT); }
    public float getBrightness() { return getFloat(EffectParamName.BRIGHTNESS); }
    public float getSharpen() { return getFloat(EffectParamName.SHARPEN); }
    public RGBA getShadowsTintColor() { return getRGBA(EffectParamName.SHADOWS_TINT_COLOR); }


    public boolean isApplyCurves() { return getBoolean(EffectParamName.APPLY_CURVES); }
    /**
     * This is a cast, not a conversion: a value under ACTIVE_CURVE_TYPE that is not a CurveType
     * throws ClassCastException here. The four curve getters below behave the same way for
     * CurveSettings.
     */
    public CurveType getActiveCurveType() { return (CurveType) getParam(EffectParamName.ACTIVE_CURVE_TYPE); }
    public CurveSettings getRedCurve() { return (CurveSettings) getParam(EffectParamName.RED_CURVE); }
    public CurveSettings getGreenCurve() { return (CurveSettings) getParam(EffectParamName.GREEN_CURVE); }
    public CurveSettings getBlueCurve() { return (CurveSettings) getParam(EffectParamName.BLUE_CURVE); }
    public CurveSettings getLuminanceCurve() { return (CurveSettings) getParam(EffectParamName.LUMINANCE_CURVE); }

    //setters
    public void setRedCurve(CurveSettings curve) { setParam(EffectParamName.RED_CURVE, curve); }
    public void setGreenCurve(CurveSettings curve) { setParam(EffectParamName.GREEN_CURVE, curve); }
    public void setBlueCurve(CurveSettings curve) { setParam(EffectParamName.BLUE_CURVE, curve); }
    public void setLuminanceCurve(CurveSettings curve) { setParam(EffectParamName.LUMINANCE_CURVE, curve); }
    public void setApplyCurves(boolean applyCurves) { setParam(EffectParamName.APPLY_CURVES, applyCurves); }

    @Override
    public EffectName getEffectName() {
        return EffectName.ADJUST;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        // A new map is built on every call from the getters' current values.
        Map<EffectParamName, Object> parMap = new HashMap<>();
        parMap.put(EffectParamName.CONTRAST, getContrast());
        parMap.put(EffectParamName.SATURATION, getSaturation());
        parMap.put(EffectParamName.FADE_AMOUNT, getFadeAmount());
        parMap.put(EffectParamName.WARMTH, getWarmth());
        parMap.put(EffectParamName.EXPOSURE, getExposure());
        parMap.put(EffectParamName.SHADOWS, getShadows());
        parMap.put(EffectParamName.HIGHLIGHTS, getHighlights());
        parMap.put(EffectParamName.BRIGHTNESS, getBrightness());
        parMap.put(EffectParamName.SHARPEN, getSharpen());
        parMap.put(EffectParamName.SHADOWS_TINT_COLOR, getShadowsTintColor());
        parMap.put(EffectParamName.ACTIVE_CURVE_TYPE, getActiveCurveType());
        // The four curve keys are present but null, so a copy made through copy() starts with no
        // curve settings. APPLY_CURVES is not put in this map.
        parMap.put(EffectParamName.RED_CURVE, null);
        parMap.put(EffectParamName.GREEN_CURVE, null);
        parMap.put(EffectParamName.BLUE_CURVE, null);
        parMap.put(EffectParamName.LUMINANCE_CURVE, null);
        return parMap;
    }

    @Override
    public EffectParams copy() {
        // Goes through the map constructor with collectParams' result, so whatever collectParams
        // nulls or leaves out is exactly what the copy lacks.
        return new AdjustmentParams(collectParams());
    }
}
