package com.norvero.shapicalx.effects.curvesEffect;

import android.graphics.Color;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;

/**
 * Links each curve channel to the parameter key that stores its curve and to the Android color
 * used to draw it. Luminance is drawn in white.
 */
public enum CurveType {
    RED(EffectParamName.RED_CURVE, Color.RED),
    GREEN(EffectParamName.GREEN_CURVE, Color.GREEN),
    BLUE(EffectParamName.BLUE_CURVE, Color.BLUE),
    LUMINANCE(EffectParamName.LUMINANCE_CURVE, Color.WHITE);

    CurveType(EffectParamName paramName, int color){
        _paramName = paramName;
        _color = color;
    }

    private EffectParamName _paramName;
    private int _color;

    public int getColor() {
        return _color;
    }

    public EffectParamName getParamName(){
        return _paramName;
    }
}
