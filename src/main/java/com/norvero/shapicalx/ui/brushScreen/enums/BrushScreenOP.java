/*
 * Enum of the brush screen's two options, brush and color, each tied to the string resource that
 * labels it.
 */
package com.norvero.shapicalx.ui.brushScreen.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.Tagged;

public enum BrushScreenOP implements Tagged {
    BRUSH(R.string.brush),
    COLOR(R.string.colorText);

    private int _stringResource;

	BrushScreenOP(int strRes) {
	    _stringResource = strRes;
    }

    public int getStringResource() {
		return _stringResource;
	}
}
