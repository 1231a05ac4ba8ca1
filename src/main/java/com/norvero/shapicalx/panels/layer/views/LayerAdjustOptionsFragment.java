/*
 * Lists adjustments as a horizontal row of text items and keeps the row's scroll position across
 * snapshots. The presenter pushes adjustments through showFilters, and a tapped row index goes
 * back through onFilterSelected. Unlike its siblings, the snapshot does not go through
 * PresenterHelper. It holds only the layout manager's saved state under one key. restoreState
 * parks that state in a field, and the next showFilters call applies it to the newly built list.
 */
package com.norvero.shapicalx.panels.layer.views;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.Adjustment;
import com.norvero.shapicalx.interfaces.Tagged;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.layers.adapters.EdgeSpacingRtlDecoration;
import com.norvero.shapicalx.layers.adapters.ItemAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.TextItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerFilterPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerFilterView;
import com.norvero.shapicalx.ui.layerScreen.presenters.AdjustmentsPresenter;

import java.util.ArrayList;
import java.util.List;

public class LayerAdjustOptionsFragment extends BaseAnimatedFragment implements LayerFilterView, PositionListener {
	private LayerFilterPresenter presenter;
	private RecyclerView recyclerView;

	private ItemAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * This is the pending scroll state from restoreState. It is never cleared, so every later
	 * showFilters call applies the same saved position again.
	 */
	private Parcelable layoutManagerState;

	public LayerAdjustOptionsFragment() {
		setPresenter(new AdjustmentsPresenter());
	}

	@MainThread
	@Override
	public void setEnabled(boolean enabled) {
		if (getView() != null) {
			recyclerView.setEnabled(enabled);
		}
	}

	@MainThread
	@Override
	public void showFilters(@NonNull List<Tagged> filterList) {
		// Each call builds a new manager and adapter, with a row showing each adjustment's name.
		layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new ItemAdapter(this);
		List<TextItem> items = new ArrayList<>();
		// Each entry is cast to Adjustment, so the list must hold only Adjustment values or the
		// cast throws ClassCastException. A row shows the adjustment's string resource.
		for (Tagged filter : filterList)
			items.add(new TextItem(((Adjustment) filter).getStringResource()));
		adapter.addItems(items);
		// The adapter is filled before it is attached, so the list lays out with all rows at once.
		recyclerView.setAdapter(adapter);

		// Restore layout manager state
		if (layoutManagerState != null) {
			// The saved state is applied after the new manager has its adapter, so the restored
			// position refers to the rows just added.
			layoutManager.onRestoreInstanceState(layoutManagerState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layer_op_layout, null);
		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.addItemDecoration(new EdgeSpacingRtlDecoration());
		return view;
	}

	@MainThread
	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
	}

	@NonNull
	@Override
	public Bundle getSnapshot() {
		// Save layout manager state
		Bundle snapshot = new Bundle();
		// layoutManager is only assigned in showFilters, so a snapshot taken before the first
		// showFilters call fails on a null manager.
		snapshot.putParcelable("layoutManagerState", layoutManager.onSaveInstanceState());
		return snapshot;
	}

	@Override
	public void restoreState(Bundle snapshot) {
		// A null snapshot is ignored and keeps any earlier pending state. A snapshot without the
		// key sets the pending state to null, so nothing is restored.
		if (snapshot != null) {
			layoutManagerState = snapshot.getParcelable("layoutManagerState");
		}
	}

	@Override
	public LayerFilterPresenter getEditorView() {
		return presenter;
	}

	public void setPresenter(LayerFilterPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	@CallSuper
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate();
	}

	@Override
	public void onPositionSelected(int position) {
		// The index is passed on unchanged, as a position in the list given to showFilters.
		presenter.onFilterSelected(position);
	}
}
