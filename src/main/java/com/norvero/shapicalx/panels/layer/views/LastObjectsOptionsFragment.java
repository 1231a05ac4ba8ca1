/*
 * Shows a horizontal list of object presets and sends the tapped index to the presenter. The
 * presenter is attached in the constructor and started in onActivityCreated, after the view
 * exists. It then pushes presets through showPresets, and each tap comes back through
 * onPositionSelected as onPresetSelected. Snapshot and restore go through PresenterHelper, and the
 * presenter is ended in onDestroy.
 */
package com.norvero.shapicalx.panels.layer.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.f.s.layerviews.LastObjectViewHolder;
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.layers.adapters.HorizontalSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.adapters.PresetAdapter;
import com.norvero.shapicalx.ui.layerScreen.contracts.PresetListPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.PresetListView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LastObjectsPresenter;

import java.util.List;

public class LastObjectsOptionsFragment extends BaseAnimatedFragment implements PresetListView, PositionListener {
	private PresetListPresenter presenter;
	private RecyclerView recyclerView;

	public LastObjectsOptionsFragment() {
		setPresenter(new LastObjectsPresenter());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Does nothing while getView() is null.
		if (getView() != null)
			recyclerView.setEnabled(enabled);
	}

	@Override
	public void showPresets(@NonNull List<ObjectPreset> objectPresets) {
		// Each call installs a new layout manager and adapter, so any earlier scroll position is
		// lost. The method needs onCreateView to have run, since recyclerView is only assigned
		// there.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		// The fragment is the adapter's position listener, so row taps reach onPositionSelected
		// here.
		ListAdapter<PositionListener, ObjectPreset, LastObjectViewHolder> adapter = new PresetAdapter(this);
		recyclerView.setAdapter(adapter);
		// Items are given to the adapter after it is attached to the list.
		adapter.replaceItems(objectPresets);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layer_op_last_objects_layout, null);
		recyclerView = view.findViewById(R.id.lastObjectsRV);
		// The spacing decoration is added once per view creation. Adding it in showPresets would
		// stack another decoration on every refresh.
		recyclerView.addItemDecoration(new HorizontalSpacingDecoration());
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
	}

	@NonNull
	@Override
	public Bundle getSnapshot() {
		return PresenterHelper.createSnapshot(this);
	}

	@Override
	public void restoreState(Bundle snapshot) {
		PresenterHelper.restoreSnapshot(this, snapshot);
	}

	@Override
	public PresetListPresenter getEditorView() {
		return presenter;
	}

	public void setPresenter(PresetListPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		// Attaching happens in the constructor, before onCreateView, so the presenter must not
		// call showPresets before onActivityCreated calls onCreate.
		presenter.attachView(this);
	}

	@Override
	public void onPositionSelected(int position) {
		// The position is passed on unchanged, as an index into the list last given to
		// showPresets.
		presenter.onPresetSelected(position);
	}
}
