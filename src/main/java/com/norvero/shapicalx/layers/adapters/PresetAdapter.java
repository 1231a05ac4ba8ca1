/*
 * List adapter that shows ObjectPreset entries through LastObjectViewHolder, giving each holder's
 * presenter the PositionListener and its preset.
 */
package com.norvero.shapicalx.layers.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.f.s.layerviews.LastObjectViewHolder;

public class PresetAdapter extends ListAdapter<PositionListener, ObjectPreset, LastObjectViewHolder> {

    public PresetAdapter(PositionListener actionListener) {
        super(actionListener);
    }

    @Override
    protected void bindHolder(LastObjectViewHolder holder, PositionListener listener) {
        holder.getPresenter().setListener(listener);
    }

    @Override
    protected void bindItem(LastObjectViewHolder holder, ObjectPreset item) {
        // Follows the same pattern as the other adapters: the preset reaches the view through the
        // holder's presenter.
        holder.getPresenter().setItem(item);
    }

    @Override
    protected LastObjectViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates last_object_item without attaching it, leaving attachment to the RecyclerView
        // while the parent supplies layout params.
        return new LastObjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.last_object_item, parent,false));
    }
}
