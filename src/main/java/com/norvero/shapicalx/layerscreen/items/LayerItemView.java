/*
 * Receives per-row updates from layer items: element and effect values by index, an item colour,
 * offsets, and a request to clear items.
 */
package com.norvero.shapicalx.layerscreen.items;

import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.ui.layersScreen.enums.LayerItemElement;

public interface LayerItemView {

    void setElementValue(LayerItemElement element, int index);

    void setItemColor(int color);

    void setEffectValue(EffectName effectName, int index);

    void setItemOffsets(int offsetX, int offsetY);

    void clearItems();

}
