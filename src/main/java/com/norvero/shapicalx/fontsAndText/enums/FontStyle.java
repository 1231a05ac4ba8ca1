/*
 * Weights, lightest first, that setStyle stores on a Font.
 */
package com.norvero.shapicalx.fontsAndText.enums;

public enum FontStyle {
    LIGHT,
    REGULAR,
    SEMI_BOLD,
    BOLD
}
