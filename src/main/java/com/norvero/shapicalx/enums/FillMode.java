/*
 * Two fill modes for drawing: SOLID or STROKE.
 */
package com.norvero.shapicalx.enums;

public enum FillMode {
    SOLID, STROKE
}
