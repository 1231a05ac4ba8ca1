/*
 * Which gallery level is on view: album list or images.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.enums;

public enum GalleryLocation {
    ALBUMS,
    ALBUM_IMAGES,
}
