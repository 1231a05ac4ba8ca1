/*
 * Adapter that makes the store carousel endless. It reports a near-infinite item count and wraps
 * each position onto the real product list held by ListAdapter. Each holder is inflated from the
 * store item layout and bound through its own presenter. The per-holder event hook does nothing.
 */
package com.norvero.shapicalx.f.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.features.products.model.ProductInfo;

public class StoreItemsAdapter extends ListAdapter<Object, ProductInfo, StoreItemViewHolder> {

    public StoreItemsAdapter(Object event) {
        super(event);
    }

    // Endless carousel: positions wrap around the real item list
    @Override
    public int getItemCount() {
        // Lets the list scroll far in either direction from the middle start position. Positions
        // never run out in practice.
        return Integer.MAX_VALUE;
    }

    @Override
    public ProductInfo getItem(int position) {
        // With 3 products, position 7 maps to 7 % 3 = 1. An empty product list would divide by
        // zero here, so items must be present before any bind.
        return super.getItem(position % super.getItemCount());
    }

    @Override
    protected void bindItem(StoreItemViewHolder holder, ProductInfo item) {
        holder.getPresenter().setItem(item);
    }

    @Override
    protected void bindHolder(StoreItemViewHolder holder, Object event) {
    }

    @Override
    protected StoreItemViewHolder createHolder(ViewGroup parent, int viewId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_inapp_store_item, parent, false);
        return new StoreItemViewHolder(view);
    }
}
