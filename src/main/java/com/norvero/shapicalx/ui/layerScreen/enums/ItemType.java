/*
 * Lists five kinds of item, from plain text to a color circle.
 */
package com.norvero.shapicalx.ui.layerScreen.enums;

public enum ItemType {
    TEXT,
    IMAGE,
    IMAGE_WITH_TEXT,
    VALUE_WITH_TEXT,
    COLOR_CIRCLE
}
