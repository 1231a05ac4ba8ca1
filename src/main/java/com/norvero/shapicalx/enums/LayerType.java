/*
 * Kinds of layer: object, raster or image.
 */
package com.norvero.shapicalx.enums;

public enum LayerType {
    OBJECT,
    RASTER,
    IMAGE
}
