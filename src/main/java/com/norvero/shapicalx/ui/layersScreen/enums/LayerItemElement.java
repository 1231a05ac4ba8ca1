/*
 * Lists the elements of a layer item, including its action buttons.
 */
package com.norvero.shapicalx.ui.layersScreen.enums;

public enum LayerItemElement {
    LAYER_ITEM,
    PRIMARY_EFFECT_NAME,
    SHAPE_PREVIEW,
    MASK_BTN,
    MERGE_BTN,
    REMOVE_BTN,
    HIDE_BTN,
    CLONE_BTN;
}
