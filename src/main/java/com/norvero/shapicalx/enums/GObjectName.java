/*
 * Kinds of graphic object: SHAPE, TEXT, or ANY.
 */
package com.norvero.shapicalx.enums;

public enum GObjectName {
    SHAPE, TEXT, ANY
}
