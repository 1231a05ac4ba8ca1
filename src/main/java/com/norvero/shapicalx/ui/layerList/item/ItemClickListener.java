/*
 * Click listener that passes each click on a layer row to its holder's onItemClick.
 */
package com.norvero.shapicalx.ui.layerList.item;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private final LayerViewHolder holder;

    public ItemClickListener(LayerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.onItemClick(view);
    }
}
