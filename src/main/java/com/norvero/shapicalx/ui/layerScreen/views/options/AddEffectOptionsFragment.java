/*
 * Shows the effects that can be added to a layer as a horizontal list with a back button, driven
 * by an AddEffectPresenter attached at construction. The presenter calls showEffects with the
 * items, and the list's adapter is built around that same presenter. Snapshots go through
 * PresenterHelper, and the presenter's onCreate runs from onActivityCreated.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.adapters.EdgeSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.LayerItemAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.f.s.layerviews.TextValueViewHolder;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.AddEffectPresenter;

import java.util.List;

public class AddEffectOptionsFragment
        extends BaseAnimatedFragment
        implements LayerOptionsView {

    private LayerOptionsPresenter presenter;
    private RecyclerView recyclerView;

    public AddEffectOptionsFragment() {
        setPresenter(new AddEffectPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs when the fragment is destroyed, not when its view is, so the presenter
        // outlives any recreation of the view.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated without a parent. Each new view brings a new RecyclerView, so the single
        // EdgeSpacingDecoration added below does not pile up.
        View root = inflater.inflate(R.layout.layer_bottom_options, null);

        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration());

        View backButton = root.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new OptionsBackClickListener( this));

        return root;
    }

    @Override
    public LayerOptionsPresenter getEditorView() { return getPresenter(); }

    public LayerOptionsPresenter getPresenter()  { return presenter; }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot( this, state);
    }

    public void setPresenter(LayerOptionsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    /**
     * Ignores the clicked view and only asks the presenter to refresh.
     */
    public void onBackClick(View view) {
        presenter.refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing while getView() returns null, so calls that arrive with no view do not reach
        // recyclerView.
        if ( getView() != null) {
            recyclerView.setEnabled( enabled);
        }
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot( this);
    }

    @Override
    public void showEffects(List<LayerItem> data) {
        // Each call sets a new layout manager and a new adapter, so the list shows only the latest
        // data and nothing carries over from an earlier call.
        recyclerView.setLayoutManager(new LinearLayoutManager( getContext(), RecyclerView.HORIZONTAL, false));
        // The presenter is passed to LayerItemAdapter, whose first type argument is
        // PositionListener.
        ListAdapter<PositionListener, LayerItem, TextValueViewHolder> adapter =
                new LayerItemAdapter(presenter);
        recyclerView.setAdapter(adapter);

        adapter.replaceItems(data);
    }

}
