/*
 * Shows layer items in a horizontal list at the bottom of the screen and passes work to a
 * ListOptionsPresenter. The constructor creates a LayerOptionsPresenterImpl and attaches this
 * fragment to it, so a presenter exists before any view does. onCreateView only builds the list's
 * spacing and animation settings. The layout manager and adapter come later, when the presenter
 * calls showItems. onActivityCreated calls presenter.onCreate, and snapshots are delegated to
 * PresenterHelper.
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
import com.norvero.shapicalx.layers.adapters.EdgeSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.LayerItemAdapter;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.ListOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.ListOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.LayerOptionsPresenterImpl;

import java.util.List;

public class LayerBottomOptionsFragment extends BaseAnimatedFragment
        implements ListOptionsView {

    /**
     * Created in onCreateView. It has no layout manager or adapter until showItems runs.
     */
    private RecyclerView list;
    private ListOptionsPresenter presenter;
    private LayerItemAdapter adapter;

    public LayerBottomOptionsFragment() {
        super();
        setPresenter(new LayerOptionsPresenterImpl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layer_bottom_options,
                null);

        list = view.findViewById(R.id.recyclerView);
        list.addItemDecoration(new EdgeSpacingDecoration());
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        view.findViewById(R.id.backBtn).setOnClickListener(new GradientClickListener(this));

        return view;
    }

    @Override
    public ListOptionsPresenter getEditorView() {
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

    /**
     * Rejects null, then calls attachView so the presenter holds this fragment. The constructor
     * sets its presenter through this method.
     */
    public void setPresenter(final ListOptionsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void showSelection(final int position) {
        // Before onCreateView, or once the view is destroyed, the list is not on screen, so the
        // change is skipped.
        if (getView() != null) {
            this.list.getAdapter().notifyItemChanged(position);
        }
    }

    public void onBackClicked(final View v) {
        presenter.refresh();
    }

    @Override
    public void showItems(final List<LayerItem> values) {
        // Each call builds a new layout manager and adapter, so the list is replaced by values,
        // not merged with earlier items. It needs list to exist, so it must come after
        // onCreateView.
        this.list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.adapter = new LayerItemAdapter(this.presenter);
        this.list.setAdapter(this.adapter);
        this.adapter.replaceItems(values);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.presenter.onCreate();
    }

    /**
     * Does nothing; the enabled state is not applied to any view.
     */
    @Override
    public void setEnabled(final boolean enabled) {
    }
}
