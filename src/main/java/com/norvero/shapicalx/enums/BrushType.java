/*
 * Names the brush shapes, each tied to a fixed integer code from 0 to 3 that toInt returns.
 */
package com.norvero.shapicalx.enums;

public enum BrushType {
    ROUND(0), SOFT(1), SQUARE(2), MAGIC(3);

    private int _number;

    BrushType(int number) {
        _number = number;
    }

    public int toInt() {
        return _number;
    }
}
