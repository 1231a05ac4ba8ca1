/*
 * Where an image comes from: the background, the device gallery, or the Unsplash service.
 */
package com.norvero.shapicalx.enums;

public enum ImageSource {
    BACKGROUND, GALLERY, UNSPLASH
}
