/*
 * Layer item with a fixed size; it is typed TEXT unless a subclass passes its own type through the
 * package-private constructor.
 */
package com.norvero.shapicalx.layers.items;

import com.norvero.shapicalx.ui.layerScreen.enums.ItemType;

public class TextItem extends LayerItem {
    private int size;

    public TextItem(int size) {
        super(ItemType.TEXT);
        this.size = size;
    }

    TextItem(ItemType type, int size) {
        super(type);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
