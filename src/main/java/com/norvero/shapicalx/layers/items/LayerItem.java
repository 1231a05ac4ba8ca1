/*
 * Base model for list items: a fixed type, a mutable color and an enabled flag.
 */
package com.norvero.shapicalx.layers.items;

import com.norvero.shapicalx.ui.layerScreen.enums.ItemType;

public class LayerItem {
    protected boolean enabled = true;
    /**
     * Opaque black as an ARGB color int until setColor is called.
     */
    protected int color = 0xFF000000;
    private ItemType type;

    /**
     * Package-private, so it can be called only within this package.
     */
    LayerItem(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public int getColor() {
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
