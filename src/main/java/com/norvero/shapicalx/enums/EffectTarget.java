/*
 * What an effect may target: raster content, objects, or ALL.
 */
package com.norvero.shapicalx.enums;

public enum EffectTarget {
    RASTER, OBJECT, ALL;

    static {
        int i = 0 | 3;
    }
}
