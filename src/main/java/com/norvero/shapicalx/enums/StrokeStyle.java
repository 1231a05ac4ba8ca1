/*
 * Stroke line styles: normal, dotted and dashed. Each carries an integer code from 0 to 2,
 * returned by toInt, and a label string resource, returned by getStringResource.
 */
package com.norvero.shapicalx.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.Tagged;

public enum StrokeStyle implements Tagged {
    NORMAL(0, R.string.normalStrokeStyle),
    DOTTED(1, R.string.dottedStrokeStyle),
    DASHED(2, R.string.dashedStrokeStyle);

    private int _number;
    private int _stringResource;

    static {
        int i = 1 >> 1;
    }

    StrokeStyle(int number, int stringResource) {
        _number = number;
        _stringResource = stringResource;
    }

    public int getStringResource() {
        return _stringResource;
    }

    public int toInt() {
        return _number;
    }
}
