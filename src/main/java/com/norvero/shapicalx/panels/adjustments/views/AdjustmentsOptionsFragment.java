/*
 * Shows the adjustment list as a horizontal RecyclerView and relays its lifecycle to an
 * AdjustmentsPanel presenter. The presenter is created and attached in the constructor, before any
 * view exists. Its onCreate runs from onActivityCreated, after onCreateView has built
 * recyclerView, and its onDestroy runs from onDestroy. The presenter fills the list through
 * setAdjustments and refreshes it through updateView and setSelectedIndex, while snapshot save and
 * restore go through PresenterHelper.
 */
package com.norvero.shapicalx.panels.adjustments.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.adjustments.contracts.AdjustmentsPanel;
import com.norvero.shapicalx.adjustments.contracts.AdjustmentsView;
import com.norvero.shapicalx.adjustments.presenters.AdjustmentsPanelPresenter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.layers.adapters.EdgeSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.LayerItemAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.f.s.layerviews.TextValueViewHolder;

import java.util.List;

public class AdjustmentsOptionsFragment extends BaseAnimatedFragment implements AdjustmentsView
{
    private RecyclerView recyclerView;
    private AdjustmentsPanel presenter;

    public AdjustmentsOptionsFragment()
    {
        setPresenter(new AdjustmentsPanelPresenter());
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        presenter.onCreate();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override public AdjustmentsPanel getEditorView()
    {
        return getLayerPresenter();
    }

    @Override public void restoreState(Bundle savedInstanceState)
    {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override public Bundle getSnapshot()
    {
        return PresenterHelper.createSnapshot(this);
    }

    /**
     * Has no effect; the list stays as it is whatever value is passed.
     */
    @Override public void setEnabled(boolean enabled)
    {

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the container passed in plays no part in the root's
        // layout params.
        View view = inflater.inflate(R.layout.layer_op_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Edge spacing is added, then change animations are turned off so that notifyItemChanged
        // from setSelectedIndex rebinds the item in place without a cross-fade.
        recyclerView.addItemDecoration(new EdgeSpacingDecoration());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        return view;
    }

    @Override public void updateView()
    {
        // recyclerView is only assigned in onCreateView; calls made while getView() is null are
        // ignored.
        if (getView() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Refreshes only the item at index; like updateView, it needs the adapter that setAdjustments
     * installs.
     */
    @Override public void setSelectedIndex(int index)
    {
        if (getView() != null)
            recyclerView.getAdapter().notifyItemChanged(index);
    }

    /**
     * Unlike updateView, there is no getView() check here, so recyclerView must already be set by
     * onCreateView. Each call builds a new horizontal layout manager and a new LayerItemAdapter
     * with the presenter as its position listener, then loads layerItems into it.
     */
    @Override public void setAdjustments(List<LayerItem> layerItems)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ListAdapter<PositionListener, LayerItem, TextValueViewHolder> adapter = new LayerItemAdapter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.replaceItems(layerItems);
    }

    public AdjustmentsPanel getLayerPresenter()
    {
        return presenter;
    }

    public void setPresenter(AdjustmentsPanel presenter)
    {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
