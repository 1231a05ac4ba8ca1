/*
 * Shows a horizontal list of text items and lets the presenter handle taps directly. The presenter
 * is attached in the constructor and started in onActivityCreated. It then supplies rows through
 * showLayers and marks a choice through selectLayer. Because the adapter's listener is the
 * presenter itself, the fragment never sees row taps. Snapshot and restore go through
 * PresenterHelper, and the presenter is ended in onDestroy.
 */
package com.norvero.shapicalx.panels.layer.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.f.s.layerviews.RadioItemViewHolder;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.layers.adapters.EdgeSpacingRtlDecoration;
import com.norvero.shapicalx.layers.adapters.ItemAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.TextItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerScreenPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerScreenView;
import com.norvero.shapicalx.ui.layerScreen.presenters.BlendModePresenterImpl;

import java.util.List;

public class LayerOpFragment extends BaseAnimatedFragment implements LayerScreenView {
	private LayerScreenPresenter presenter;
	private RecyclerView recyclerView;

	public LayerOpFragment() {
		setPresenter(new BlendModePresenterImpl());
	}

	@MainThread
	@Override
	public void setEnabled(boolean enabled) {
	}

	@MainThread
	@Override
	public void showLayers(@NonNull List<TextItem> layers) {
		// Each call installs a new layout manager and adapter, which resets scrolling.
		// recyclerView is only assigned in onCreateView, so this must run after it.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		// The presenter is the adapter's position listener, so taps go to it without passing
		// through this fragment.
		ListAdapter<PositionListener, TextItem, RadioItemViewHolder> adapter = new ItemAdapter(presenter);
		recyclerView.setAdapter(adapter);
		// The rows are swapped in after the adapter is attached to the list.
		adapter.replaceItems(layers);
	}

	@MainThread
	@Override
	public void selectLayer(int position) {
		// Does nothing while getView() is null.
		if (getView() != null) {
			// Only the row at this position is rebound, and the adapter decides how it looks. The
			// adapter is set only in showLayers, so calling this with a view but before showLayers
			// fails on a null adapter.
			recyclerView.getAdapter().notifyItemChanged(position);
		}
	}

	@MainThread
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layer_op_layout, null);
		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.addItemDecoration(new EdgeSpacingRtlDecoration());
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate();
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
		return PresenterHelper.createSnapshot(this);
	}

	@Override
	public void restoreState(Bundle snapshot) {
		PresenterHelper.restoreSnapshot(this, snapshot);
	}

	@Override
	public LayerScreenPresenter getEditorView() {
		return presenter;
	}

	public void setPresenter(LayerScreenPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		// Attaching happens in the constructor, while recyclerView is still unset.
		presenter.attachView(this);
	}
}
