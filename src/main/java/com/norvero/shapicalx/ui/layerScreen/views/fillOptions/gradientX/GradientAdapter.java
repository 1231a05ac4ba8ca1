/*
 * Adapts gradient item states to a RecyclerView, giving each row's presenter both the shared
 * position listener and its own GradientItemState. The ListAdapter base decides when bindHolder
 * and bindItem run; this class only routes their data into the GradientViewHolder's presenter.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;

public class GradientAdapter
        extends ListAdapter<PositionListener, GradientItemState, GradientViewHolder> {

    public GradientAdapter(PositionListener listener) {
        super(listener);
    }

    @Override
    protected void bindHolder(GradientViewHolder holder, PositionListener data) {
        holder.getPresenter().setListener(data);
    }

    @Override
    protected void bindItem(GradientViewHolder holder, GradientItemState data) {
        holder.getPresenter().setModel(data);
    }

    @Override
    protected GradientViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the row view to its parent
        // itself.
        return new GradientViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gx_item_layout, parent, false));
    }
}
