/*
 * List adapter that renders TextItem entries with RadioItemViewHolder, handing the item and the
 * PositionListener to each holder's presenter.
 */
package com.norvero.shapicalx.layers.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.items.TextItem;
import com.norvero.shapicalx.f.s.layerviews.RadioItemViewHolder;

public class ItemAdapter extends ListAdapter<PositionListener, TextItem, RadioItemViewHolder> {

    public ItemAdapter(PositionListener actionListener) {
        super(actionListener);
    }

    @Override
    protected void bindItem(RadioItemViewHolder holder, TextItem item) {
        // Accepts any TextItem subclass, such as ImageWithTextItem or ValueWithTextItem.
        holder.getPresenter().setItem(item);
    }

    @Override
    protected void bindHolder(RadioItemViewHolder holder, PositionListener listener) {
        holder.getPresenter().setListener(listener);
    }

    @Override
    protected RadioItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false: the parent gives layout params, and the RecyclerView
        // attaches the row when it is laid out.
        return new RadioItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent,false));
    }
}
