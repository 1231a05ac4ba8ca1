/*
 * Panel fragment that lists mask options in a horizontal RecyclerView inflated from
 * layer_op_layout. The presenter is created and attached in the constructor, and populate is
 * called from c. The presenter then delivers items through showMasks, which wraps them in an
 * OptionsAdapter built around the presenter. When u4 runs, the presenter is asked to hide panels.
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
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.adapters.ColorItem;
import com.norvero.shapicalx.ui.adapters.OptionsAdapter;
import com.norvero.shapicalx.ui.adapters.OptionsSpacing;
import com.norvero.shapicalx.ui.adapters.items.OptionItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPMaskPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPMaskView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.LayerOPMaskPresenter;
import com.norvero.shapicalx.ui.layerScreen.views.OptionHolder;

import java.util.List;

public class LayerOPMask extends PanelFragment
    implements LayerOPMaskView {

    private LayerOPMaskPresenterContract presenter;

    private RecyclerView masksList;

    public LayerOPMask() {
        super();

        setPresenter(new LayerOPMaskPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_op_layout, null);

        masksList = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Spacing is attached once at inflation; showMasks never adds decorations, so rebuilding
        // the adapter does not stack them.
        masksList.a(new OptionsSpacing());
        // The cast requires the list's item animator to be a u; any other animator throws
        // ClassCastException.
        u animator = (u) masksList.getItemAnimator();
        animator.a(false);

        return view;
    }

    /**
     * L I F E C Y C L E   O P E R A T I O N S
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
     * P R E S E N T E R   O P E R A T I O N S
     */

    @Override
    public LayerOPMaskPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public void showMasks(List<OptionItem> items) {
        masksList.setLayoutManager(new LinearLayoutManager(E3(), LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is built on each call, so showMasks replaces the shown masks rather than
        // adding to them.
        BaseAdapter<ColorItem, OptionItem, OptionHolder> adapter = new OptionsAdapter(presenter);
        masksList.setAdapter(adapter);

        adapter.setItems(items);
    }

    public void setPresenter(LayerOPMaskPresenterContract presenter) {
        j.a(presenter);
        this.presenter = presenter;
        // The constructor calls this, so every instance has an attached presenter before
        // onCreateView, c or u4 use it.
        presenter.attachView(this);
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
