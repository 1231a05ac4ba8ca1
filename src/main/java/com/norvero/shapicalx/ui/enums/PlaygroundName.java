/*
 * Names the playground variants, such as default, background-only and the animation modes.
 */
package com.norvero.shapicalx.ui.enums;

public enum PlaygroundName {
    DEFAULT,
    BACKGROUND_ONLY,
    CUSTOM_LINES,
    EDIT_SHAPE,
    CHOOSE_IMAGE_ANIMATION,
    CHOOSE_OBJECT_ANIMATION,
}
