/*
 * Adapts a list of Layer objects to LayerItemHolder rows. Each holder's presenter gets the shared
 * LayerItemView as its listener and its own Layer as its item. Drags from LayerItemMoveCallback
 * arrive in onItemMoved, which reorders the list and then reports both positions to the
 * LayerItemView through setItemOffsets.
 */
package com.norvero.shapicalx.layerscreen.items;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers2.LayerItemHolder;

public class LayerItemsAdapter extends ListAdapter<LayerItemView, Layer, LayerItemHolder>
        implements LayerItemSelectionListener {

    public LayerItemsAdapter(LayerItemView config) {
        super(config);
    }

    @Override
    protected LayerItemHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params still apply to it.
        return new LayerItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_item, parent, false));
    }

    @Override
    protected void bindHolder(LayerItemHolder holder, LayerItemView itemView) {
        holder.getPresenter().setListener(itemView);
    }

    @Override
    protected void bindItem(LayerItemHolder holder, Layer item) {
        holder.getPresenter().setItem(item);
    }

    /**
     * notifyItemChanged always gets the last position, whatever index was used: inserting at 0 into 3 items passes
     * 3.
     */
    public void addItem(int index, Layer item) {
        super.addItem(index, item);
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
        // Called after moveItem returns, so the LayerItemView is told about the move once the list
        // is in its new order.
        config.setItemOffsets(fromPosition, toPosition);
    }
}
