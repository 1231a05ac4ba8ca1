/*
 * Fragment view for the adjustments options strip, and also the list's click handler: a tapped row
 * reaches onItemClicked and is passed to the presenter by position. The scroll state of the
 * horizontal list is kept across recreation. getSnapshot stores the layout manager's state in a
 * Bundle, restoreState keeps it, and showItems applies it again after building a new layout
 * manager and adapter. getSnapshot needs showItems to have run first, because that is where the
 * layout manager is created.
 */
package com.norvero.shapicalx.ui.layerScreen.views;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerOPAdjustPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerOPAdjustView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerOPAdjustPresenter;
import com.norvero.shapicalx.ui.adapters.ButtonAdapter;
import com.norvero.shapicalx.ui.adapters.ColorItem;
import com.norvero.shapicalx.ui.adapters.ItemAdapter;

import java.util.List;

public class LayerOPAdjust extends PanelFragment implements LayerOPAdjustView, ColorItem {
    private RecyclerView recyclerView;

    private LayerOPAdjustPresenterContract presenter;
    private LinearLayoutManager layoutManager;
    private Parcelable savedLayoutState;

    private ItemAdapter adapter;

    public LayerOPAdjust() {
        super();
        setPresenter(new LayerOPAdjustPresenter());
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

    @Override
    public Bundle getSnapshot() {
        Bundle state = new Bundle();
        // The key must match the one read in restoreState.
        state.putParcelable("layoutManagerState", layoutManager.y());
        return state;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables the list only when f4() yields a value; otherwise the call has no
        // effect.
        if (f4() != null) recyclerView.setEnabled(enabled);
    }

    @Override
    public void u4() {
        super.u4();
        presenter.onDeactivate();
    }

    // LayerOPAdjustView interface
    @Override
    public void showItems(List<Object> items) {
        // A new layout manager is made on each call and kept in a field so that getSnapshot can
        // read its state.
        layoutManager = new LinearLayoutManager(E3(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes this fragment as its click target.
        adapter = new ItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The saved state is applied after the adapter is set, and it stays in the field, so every
        // later showItems call applies it again.
        if (savedLayoutState != null)
            layoutManager.a(savedLayoutState);
    }

    @Override
    public LayerOPAdjustPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public void onItemClicked(int position) {
        // The position is forwarded unchanged, and the presenter decides the action.
        presenter.onButtonClicked(position);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        if (snapshot != null)
            savedLayoutState = snapshot.getParcelable("layoutManagerState");
    }

    public void setPresenter(LayerOPAdjustPresenterContract contract) {
        j.a(contract);
        presenter = contract;
        presenter.attachView(this);
    }
}
