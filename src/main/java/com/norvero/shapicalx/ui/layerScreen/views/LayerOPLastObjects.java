/*
 * Fragment view for a horizontal strip of object presets that also acts as its own item click
 * handler. The presenter supplies presets through showObjects, and each call builds a new layout
 * manager and ObjectPresetAdapter. A tap is sent back as presenter.onObjectSelected with the row
 * position. Nothing is saved across recreation.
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
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerOPLastObjectsPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerOPLastObjectsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerOPLastObjectsPresenter;
import com.norvero.shapicalx.ui.adapters.ColorItem;
import com.norvero.shapicalx.ui.adapters.ObjectDecoration;
import com.norvero.shapicalx.ui.adapters.ObjectPresetAdapter;

import java.util.List;

public class LayerOPLastObjects extends PanelFragment implements LayerOPLastObjectsView, ColorItem {
    private RecyclerView recyclerView;

    private LayerOPLastObjectsPresenterContract presenter;

    public LayerOPLastObjects() {
        super();
        setPresenter(new LayerOPLastObjectsPresenter());
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (f4() != null)
            recyclerView.setEnabled(enabled);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_op_last_objects_layout, null);

        recyclerView = (RecyclerView)v.findViewById(R.id.lastObjectsRV);
        // Set up once for each inflated view; showObjects replaces only the layout manager and the
        // adapter.
        recyclerView.a(new ObjectDecoration());

        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Asks the presenter to fill the strip once the view exists.
        presenter.refreshView();
    }

    // LayerOPLastObjectsView interface
    @Override
    public LayerOPLastObjectsPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public void showObjects(List<ObjectPreset> objects) {
        recyclerView.setLayoutManager(new LinearLayoutManager(E3(), RecyclerView.HORIZONTAL, false));
        // The adapter takes this fragment, so its taps come back through onItemClicked.
        BaseAdapter<ColorItem, ObjectPreset, LayerOPLastObjectsView> adapter = new ObjectPresetAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(objects);
    }

    @Override
    public void onItemClicked(int position) {
        // The position refers to the list most recently passed to showObjects.
        presenter.onObjectSelected(position);
    }

    @Override
    public void u4() {
        super.u4();
        // The presenter is told about deactivation after the superclass step.
        presenter.onDeactivate();
    }

    public void setPresenter(LayerOPLastObjectsPresenterContract contract) {
        j.a(contract);
        presenter = contract;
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
