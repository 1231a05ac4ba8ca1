/*
 * Lists distortion colour modes. Each has an integer code returned by toInt, a label string
 * resource, and a separate shift factor for the red, green and blue channels.
 */
package com.norvero.shapicalx.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.Tagged;

public enum DistortionMode implements Tagged {
    NORMAL(0, R.string.normal, 1f, 1f, 1f),
    /**
     * Here the factors step down from red to blue: 1, 0.75, 0.25. NORMAL instead uses 1 for all
     * three channels.
     */
    RGB(1, R.string.rgb, 1f, 0.75f, 0.25f),
    RG(2, R.string.rg, 1f, 0.5f, 0f),
    GB(3, R.string.gb, 0f, 1f, 0.5f),
    RB(4, R.string.rb, 1f, 0f, 0.5f);

    private int _stringResource;
    private float _redShift, _greenShift, _blueShift;
    private int _value;

    DistortionMode(int value, int stringResource, float redShift, float greenShift, float blueShift) {
        _stringResource = stringResource;
        _redShift = redShift;
        _greenShift = greenShift;
        _blueShift = blueShift;
        _value = value;
    }

    public float getBlueShift() {
        return _blueShift;
    }

    public float getGreenShift() {
        return _greenShift;
    }

    public float getRedShift() {
        return _redShift;
    }

    public int getStringResource() {
        return _stringResource;
    }

    public int toInt() {
        return _value;
    }
}
