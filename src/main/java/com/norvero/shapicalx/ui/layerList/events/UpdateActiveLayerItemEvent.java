/*
 * A Message tagged UPDATE_ACTIVE_LAYER_LIST_ITEM that carries one layer-list index, fixed at
 * construction.
 */
package com.norvero.shapicalx.ui.layerList.events;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class UpdateActiveLayerItemEvent extends Message {
    /**
     * Set only by the constructor, which stores it without any range check.
     */
    private int index;

    public UpdateActiveLayerItemEvent(int index) {
        super(MsgType.UPDATE_ACTIVE_LAYER_LIST_ITEM);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
