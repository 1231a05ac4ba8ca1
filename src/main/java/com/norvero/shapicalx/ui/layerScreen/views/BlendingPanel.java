/*
 * Fragment view for the blending panel. Its constructor creates a BlendingPanelPresenter and binds
 * itself as that presenter's view. The overridden a inflates a horizontal list layout, and c asks
 * the presenter to refresh once the view exists. showItems and onItemChanged are how the presenter
 * fills the list and updates single rows, and u4 forwards deactivation to the presenter.
 */
package com.norvero.shapicalx.ui.layerScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.BlendingPanelPresenter2;
import com.norvero.shapicalx.ui.layerScreen.contracts.BlendingPanelView;
import com.norvero.shapicalx.ui.layerScreen.presenters.BlendingPanelPresenter;
import com.norvero.shapicalx.ui.adapters.ButtonAdapter;
import com.norvero.shapicalx.ui.adapters.ColorItem;
import com.norvero.shapicalx.ui.adapters.ItemAdapter;
import com.norvero.shapicalx.ui.adapters.items.BlendModeItem;

import java.util.List;

public class BlendingPanel extends PanelFragment implements BlendingPanelView {
    private RecyclerView recyclerView;

    private BlendingPanelPresenter2 presenter;

    public BlendingPanel() {
        super();
        // Binding in the constructor gives the presenter its view before any lifecycle call
        // reaches it.
        setPresenter(new BlendingPanelPresenter());
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_op_layout, null);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.a(new ButtonAdapter());

        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.refreshView();
    }

    // BlendingPanelView interface
    @Override
    public void onItemChanged(int position) {
        // When f4() yields null, the adapter is not notified.
        if (f4() == null)
            return;
        recyclerView.getAdapter().d(position);
    }

    @Override
    public void showItems(List<BlendModeItem> items) {
        // Each call installs a new layout manager and a new ItemAdapter wired to the presenter, so
        // any earlier list and its scroll position are replaced.
        recyclerView.setLayoutManager(new LinearLayoutManager(E3(), RecyclerView.HORIZONTAL, false));
        BaseAdapter<ColorItem, BlendModeItem, BlendingPanelPresenter2> adapter = new ItemAdapter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public void u4() {
        super.u4();
        // The presenter is told about deactivation after the superclass step has run.
        presenter.onDeactivate();
    }

    @Override
    public BlendingPanelPresenter2 getPresenter() {
        return presenter;
    }

    public void setPresenter(BlendingPanelPresenter2 contract) {
        j.a(contract);
        presenter = contract;
        // Gives the presenter a reference back to this view; the presenter must not be null.
        presenter.attachView(this);
    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public Bundle getSnapshot() {
        // Nothing is saved, and restoreState ignores its input as well.
        return null;
    }
}
