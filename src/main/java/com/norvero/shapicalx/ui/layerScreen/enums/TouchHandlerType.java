/*
 * Names two kinds of touch handling: for objects and for effects.
 */
package com.norvero.shapicalx.ui.layerScreen.enums;

public enum TouchHandlerType {
    OBJECT,
    EFFECT
}
