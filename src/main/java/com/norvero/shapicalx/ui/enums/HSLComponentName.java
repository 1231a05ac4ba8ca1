/*
 * Names the hue, saturation and lightness components of an HSL colour.
 */
package com.norvero.shapicalx.ui.enums;

public enum HSLComponentName {
    HUE,
    SATURATION,
    LIGHTNESS,
}
