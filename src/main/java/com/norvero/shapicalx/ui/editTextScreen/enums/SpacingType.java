/*
 * The three spacing modes: letter spacing, line spacing, or none.
 */
package com.norvero.shapicalx.ui.editTextScreen.enums;

public enum SpacingType {
    LETTER,
    LINE,
    NONE
}
