/*
 * The two places an image can be chosen from.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.enums;

public enum ImageSource {
    GALLERY,
    UNSPLASH
}
