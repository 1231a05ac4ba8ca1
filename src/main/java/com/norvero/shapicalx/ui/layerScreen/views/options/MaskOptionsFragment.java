/*
 * Shows a horizontal strip of layer items pushed by a PresetPresenter, and the adapter reports
 * item positions back to that same presenter. The presenter is made and attached in the
 * constructor, started in onActivityCreated and ended in onDestroy, so it lives with the fragment
 * rather than with its view. Snapshots and restores pass the fragment itself to PresenterHelper.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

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
import com.norvero.shapicalx.layers.adapters.EdgeSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.LayerItemAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.f.s.layerviews.TextValueViewHolder;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.PresetPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.PresetView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.LayerCutPresenterImpl;

import java.util.List;

/**
 * Preset strip backed by LayerCutPresenterImpl, built like LayerBottomOptionsFragment but without
 * a back button.
 */
public class MaskOptionsFragment extends BaseAnimatedFragment
    implements PresetView {

    private RecyclerView list;
    private PresetPresenter presenter;

    public MaskOptionsFragment() {
        super();
        // Setting the presenter here lets onActivityCreated and onDestroy call it without a null
        // check.
        setPresenter(new LayerCutPresenterImpl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment's own destroy ends the presenter, not the view's, so recreating only the
        // view leaves the presenter running.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // A null parent means layout_ attributes on the XML root are not applied.
        final View view = inflater.inflate(R.layout.layer_op_layout, null);
        list = view.findViewById(R.id.recyclerView);
        // The spacing decoration is added once each time the view is created, and showItems swaps
        // adapters without adding another.
        list.addItemDecoration(new EdgeSpacingDecoration());
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        return view;
    }

    @Override
    public PresetPresenter getEditorView() {
        return this.presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(final Bundle savedSnapshot) {
        PresenterHelper.restoreSnapshot(this, savedSnapshot);
    }

    public void setPresenter(final PresetPresenter presenter) {
        // A null presenter throws here, before the field or the view attachment changes.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void showItems(final List<LayerItem> values) {
        // The adapter is not kept in a field, so the list changes only through another showItems
        // call, which replaces the layout manager and adapter again.
        this.list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The presenter is the adapter's position listener, so the adapter reports positions to
        // it.
        ListAdapter<PositionListener, LayerItem, TextValueViewHolder> adapter = new LayerItemAdapter(this.presenter);
        this.list.setAdapter(adapter);
        // Items are handed over only after the adapter is set on the list.
        adapter.replaceItems(values);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.presenter.onCreate();
    }

    @Override
    public void setEnabled(final boolean enabled) {
    }
}
