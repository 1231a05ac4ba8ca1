/*
 * List adapter that shows ColorCircleItem entries through ColorCircleViewHolder, handing each
 * holder's presenter its item and the PositionListener given at construction.
 */
package com.norvero.shapicalx.layers.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.f.s.layerviews.ColorCircleViewHolder;

public class ColorCircleAdapter extends ListAdapter<PositionListener, ColorCircleItem, ColorCircleViewHolder> {

    public ColorCircleAdapter(PositionListener actionListener) {
        super(actionListener);
    }

    @Override
    protected void bindItem(ColorCircleViewHolder holder, ColorCircleItem item) {
        // The item reaches the view through the holder's presenter rather than through the holder
        // itself.
        holder.getPresenter().setItem(item);
    }

    @Override
    protected void bindHolder(ColorCircleViewHolder holder, PositionListener listener) {
        holder.getPresenter().setListener(listener);
    }


    @Override
    protected ColorCircleViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // adds the inflated row itself.
        return new ColorCircleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_circle_layout, parent, false));
    }
}
