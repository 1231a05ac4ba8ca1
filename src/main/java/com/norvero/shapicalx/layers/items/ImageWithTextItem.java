/*
 * Text item typed IMAGE_WITH_TEXT that adds a text color fixed at construction, separate from the
 * inherited color.
 */
package com.norvero.shapicalx.layers.items;

import com.norvero.shapicalx.ui.layerScreen.enums.ItemType;

public class ImageWithTextItem extends TextItem {

    private int textColor;

    public ImageWithTextItem(int size, int textColor) {
        super(ItemType.IMAGE_WITH_TEXT, size);
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
