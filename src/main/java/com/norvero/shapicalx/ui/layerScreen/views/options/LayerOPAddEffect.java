/*
 * Bottom-panel fragment that lists effects which can be added, using a horizontal RecyclerView,
 * plus a back button that asks the presenter to close panels. The presenter is created and
 * attached in the constructor, and populate is called from c. showEffects is how the presenter
 * hands the view its items. It wraps them in an OptionsAdapter that receives the presenter itself
 * rather than this view. When u4 runs, the presenter is asked to hide panels.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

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
import com.norvero.shapicalx.ui.adapters.ColorItem;
import com.norvero.shapicalx.ui.adapters.OptionsAdapter;
import com.norvero.shapicalx.ui.adapters.OptionsSpacing;
import com.norvero.shapicalx.ui.adapters.items.OptionItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPAddEffectPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPAddEffectView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.LayerOPAddEffectPresenter;
import com.norvero.shapicalx.ui.layerScreen.views.OptionHolder;

import java.util.List;

/**
 * A view for choosing an effect to add.
 *
 */
public class LayerOPAddEffect extends PanelFragment
    implements LayerOPAddEffectView {

    private RecyclerView effectsList;

    private LayerOPAddEffectPresenterContract presenter;

    public LayerOPAddEffect() {
        super();

        setPresenter(new LayerOPAddEffectPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_bottom_options, null);

        effectsList = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Spacing is added once at inflation rather than in showEffects, so rebuilding the adapter
        // never stacks decorations.
        effectsList.a(new OptionsSpacing());
        view.findViewById(R.id.backBtn).setOnClickListener(v -> presenter.closePanels());

        return view;
    }

    /**
     * L I F E C Y C L E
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
     * P R E S E N T E R
     */

    @Override
    public LayerOPAddEffectPresenterContract getPresenter() {
        return presenter;
    }

    public void setPresenter(LayerOPAddEffectPresenterContract presenter) {
        j.a(presenter);
        this.presenter = presenter;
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
        // effectsList is assigned only in onCreateView; the call is skipped whenever f4() returns
        // null.
        if(f4() != null) {
            effectsList.setEnabled(enabled);
        }
    }

    @Override
    public void showEffects(List<OptionItem> items) {
        // The layout manager and adapter are replaced on every call, so each showEffects displays
        // exactly the list passed in.
        effectsList.setLayoutManager(new LinearLayoutManager(E3(), LinearLayoutManager.HORIZONTAL, false));
        BaseAdapter<ColorItem, OptionItem, OptionHolder> adapter = new OptionsAdapter(presenter);
        effectsList.setAdapter(adapter);

        adapter.setItems(items);
    }
}
