/*
 * Layer item that carries a fixed tint and an adjustable shade, typed COLOR_CIRCLE.
 */
package com.norvero.shapicalx.layers.items;

import com.norvero.shapicalx.ui.layerScreen.enums.ItemType;

public class ColorCircleItem extends LayerItem {
    private int tint;
    private int shade;

    public ColorCircleItem(int tint, int shade) {
        super(ItemType.COLOR_CIRCLE);
        // Overrides LayerItem's default of true, so color circles start disabled.
        enabled = false;

        this.shade = shade;
        this.tint = tint;
    }

    public void setShade(int shade) {
        this.shade = shade;
    }

    public int getShade() {
        return shade;
    }

    public int getTint() {
        return tint;
    }
}
