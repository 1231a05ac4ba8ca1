/*
 * List adapter for LayerItem entries shown with TextValueViewHolder; the holder's presenter
 * receives the item and the PositionListener.
 */
package com.norvero.shapicalx.layers.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.f.s.layerviews.TextValueViewHolder;

public class LayerItemAdapter extends ListAdapter<PositionListener, LayerItem, TextValueViewHolder> {

    public LayerItemAdapter(PositionListener actionListener) {
        super(actionListener);
    }

    @Override
    protected void bindItem(TextValueViewHolder holder, LayerItem item) {
        // Typed as LayerItem, so any item subclass, including ColorCircleItem and TextItem, can be
        // bound here.
        holder.getPresenter().setItem(item);
    }

    @Override
    protected void bindHolder(TextValueViewHolder holder, PositionListener positionListener) {
        holder.getPresenter().setListener(positionListener);
    }

    @Override
    protected TextValueViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is not attached to the parent at inflation; the parent only supplies layout
        // params.
        return new TextValueViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout, parent, false));
    }
}
