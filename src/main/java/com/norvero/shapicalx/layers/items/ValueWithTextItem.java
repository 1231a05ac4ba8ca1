/*
 * Sized text item typed VALUE_WITH_TEXT with a mutable int value that stays 0 until setValue is
 * called.
 */
package com.norvero.shapicalx.layers.items;

import com.norvero.shapicalx.ui.layerScreen.enums.ItemType;

public class ValueWithTextItem extends TextItem {

    private int value;

    public ValueWithTextItem(int size) {
        super(ItemType.VALUE_WITH_TEXT, size);
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
