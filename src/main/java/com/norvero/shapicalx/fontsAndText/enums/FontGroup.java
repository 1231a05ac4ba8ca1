/*
 * Categories a Font can belong to; addGroups lets one font hold several.
 */
package com.norvero.shapicalx.fontsAndText.enums;

public enum FontGroup {
    SANS_SERIF,
    DISPLAY,
    CYRILLIC
}
