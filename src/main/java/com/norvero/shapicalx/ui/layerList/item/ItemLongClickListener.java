/*
 * Long-click listener that returns the holder's onItemLongClick result, which tells Android
 * whether the press was consumed.
 */
package com.norvero.shapicalx.ui.layerList.item;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final LayerViewHolder holder;
    public ItemLongClickListener(LayerViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public final boolean onLongClick(View view) {
            return holder.onItemLongClick(view);
    }
}
