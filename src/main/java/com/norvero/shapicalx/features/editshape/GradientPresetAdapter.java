/*
 * Turns a list of GradientData presets into rows inflated from the gradient_preset_item layout,
 * giving each row's presenter its preset and the OnPresetSelectedListener passed in at
 * construction. The ListAdapter base decides when bindItem and bindHolder run; this class only
 * forwards the data and listener to the holder's presenter.
 */
package com.norvero.shapicalx.features.editshape;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.ui.editShapeScreen.views.GradientPresetViewHolder;

public class GradientPresetAdapter
        extends ListAdapter<OnPresetSelectedListener, GradientData, GradientPresetViewHolder> {

    public GradientPresetAdapter(OnPresetSelectedListener listener) {
        super(listener);
    }

    @Override
    protected void bindItem(GradientPresetViewHolder holder, GradientData data) {
        holder.getPresenter().setItem(data);
    }

    @Override
    protected void bindHolder(GradientPresetViewHolder holder, OnPresetSelectedListener listener) {
        holder.getPresenter().setListener(listener);
    }

    @Override
    protected GradientPresetViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
        return new GradientPresetViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gradient_preset_item, parent, false));
    }
}
