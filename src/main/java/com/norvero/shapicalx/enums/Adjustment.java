/*
 * Lists the adjustments a user can pick. Each slider entry holds a minimum and maximum value, a
 * label string resource and the effect parameter it drives. For example, CONTRAST spans -100 to
 * 100, while FADE_AMOUNT and SHARPEN start at 0. CURVES and NONE carry only a label.
 */
package com.norvero.shapicalx.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.interfaces.Tagged;

public enum Adjustment implements Tagged {
    CURVES(R.string.curves),
    CONTRAST(-100, 100, R.string.contrast, EffectParamName.CONTRAST),
    SHADOWS(-100, 100, R.string.shadows, EffectParamName.SHADOWS),
    HIGHLIGHTS(-100, 100, R.string.highlights, EffectParamName.HIGHLIGHTS),
    EXPOSURE(-100, 100, R.string.exposure, EffectParamName.EXPOSURE),
    SATURATION(-100, 100, R.string.saturation, EffectParamName.SATURATION),
    WARMTH(-100, 100, R.string.warmth, EffectParamName.WARMTH),
    FADE_AMOUNT(0, 100, R.string.fadeAmount, EffectParamName.FADE_AMOUNT),
    BRIGHTNESS(-100, 100, R.string.brightness, EffectParamName.BRIGHTNESS),
    SHARPEN(0, 100, R.string.sharpen, EffectParamName.SHARPEN),
    NONE(R.string.none);

    /**
     * Entries built with the label-only constructor keep these defaults. So CURVES and NONE report
     * a range of 0 to 1 and a null param name.
     */
    private int _minValue = 0, _maxValue = 1, _stringResource;
    private EffectParamName _paramName;

    Adjustment(int stringResource) {
        _stringResource = stringResource;
    }

    Adjustment(int minValue, int maxValue, int stringResource, EffectParamName paramName) {
        _minValue = minValue;
        _maxValue = maxValue;
        _stringResource = stringResource;
        _paramName = paramName;
    }

    public int getMaxValue() {
        return _maxValue;
    }

    public int getMinValue() {
        return _minValue;
    }

    public EffectParamName getParamName() {
        return _paramName;
    }

    public int getStringResource() {
        return _stringResource;
    }

    @Override
    public String toString() {
        return "";
    }
}
