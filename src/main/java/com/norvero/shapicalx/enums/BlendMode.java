/*
 * Lists the blend modes, each holding only the string resource for its label, which
 * getStringResource returns. Declaration order fixes the ordinals, so NORMAL is 0 and PIN_LIGHT is
 * 8.
 */
package com.norvero.shapicalx.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.Tagged;

public enum BlendMode implements Tagged {
    NORMAL(R.string.normalBlendMode),
    DARKEN(R.string.darkenBlendMode),
    MULTIPLY(R.string.multiplyBlendMode),
    LIGHTEN(R.string.lightenBlendMode),
    SCREEN(R.string.screenBlendMode),
    OVERLAY(R.string.overlayBlendMode),
    SOFT_LIGHT(R.string.softLightBlendMode),
    HARD_LIGHT(R.string.hardLightBlendMode),
    PIN_LIGHT(R.string.pinLightBlendMode);

    private int _stringResource;

    BlendMode(int tag) {
        _stringResource = tag;
    }

    public int getStringResource() {
        return _stringResource;
    }
}
