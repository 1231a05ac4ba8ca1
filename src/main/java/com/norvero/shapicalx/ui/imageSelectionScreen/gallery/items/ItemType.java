/*
 * Lists three gallery item kinds: ADD, IMAGE and SAVED_IMAGE.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen.gallery.items;

public enum ItemType {

    ADD, IMAGE, SAVED_IMAGE

}
