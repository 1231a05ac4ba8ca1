/*
 * Bottom-panel fragment that shows layer options as a horizontal list, with a close button that
 * asks the presenter to close panels. The presenter is created and attached in the constructor,
 * populate is called from c, and u4 asks the presenter to hide panels. The presenter supplies
 * items through showLayers and refreshes a single row through updateLayer. The OptionsAdapter
 * built in showLayers is handed the presenter itself.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.adapters.OptionsAdapter;
import com.norvero.shapicalx.ui.adapters.OptionsSpacing;
import com.norvero.shapicalx.ui.adapters.items.OptionItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPLayerPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPLayerView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.LayerOPLayerPresenter;

import java.util.List;

/**
 * A view displaying a list of layer options
 * on the bottom panel
 *
 */
public class LayerOPLayer extends PanelFragment
    implements LayerOPLayerView {

    private RecyclerView layersList;
    private OptionsAdapter adapter;

    private LayerOPLayerPresenterContract presenter;

    public LayerOPLayer() {
        super();

        setPresenter(new LayerOPLayerPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_bottom_options, null);

        layersList = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The decoration is added once at inflation; showLayers only swaps the layout manager and
        // adapter, so repeated calls never add spacing again.
        layersList.a(new OptionsSpacing());
        // The cast requires the list's item animator to be a u; any other animator throws
        // ClassCastException.
        u animator = (u) layersList.getItemAnimator();
        animator.a(false);

        View closeBtn = view.findViewById(R.id.backBtn);
        closeBtn.setOnClickListener(v -> presenter.closePanels());


        return view;
    }

    /**
     * L I F E C Y C L E    O P E R A T I O N S
     */

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        presenter.populate();
    }

    @Override
    public void u4() {
        super.u4();

        presenter.hidePanels();
    }

    /**
     * P R E S E N T E R    O P E R A T I O N S
     */

    @Override
    public LayerOPLayerPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public void showLayers(List<OptionItem> items) {
        layersList.setLayoutManager(new LinearLayoutManager(E3(), LinearLayoutManager.HORIZONTAL, false));
        // A new adapter replaces any earlier one, so the list shows exactly the items passed in.
        adapter = new OptionsAdapter(presenter);
        layersList.setAdapter(adapter);

        adapter.setItems(items);
    }

    public void setPresenter(LayerOPLayerPresenterContract presenter) {
        j.a(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void updateLayer(int index) {
        // The call is skipped when f4() returns null. It still requires showLayers to have run
        // first, because the list has no adapter before that.
        if(f4() != null) {
            layersList.getAdapter().d(index);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }
}
