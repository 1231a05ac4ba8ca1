/*
 * Fragment showing the tutorial list, with a header text, a retry view for connection problems, a
 * loading bar and a back button. Its presenter field holds a TutorialsPanel created in the
 * constructor and attached back to this fragment. The fragment receives list, header, scroll and
 * visibility calls through the ListPresenter interface, and passes clicks and lifecycle steps to
 * the presenter. setItems builds the layout manager and adapter, so it must come before the calls
 * that use them.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.tutorialui.TutorialListAdapter;
import com.norvero.shapicalx.tutorialui.contract.ListPresenter;
import com.norvero.shapicalx.tutorialui.contract.ListView;
import com.norvero.shapicalx.tutorialui.contract.TutorialItemPresenter;
import com.norvero.shapicalx.f.L.tutorials.TutorialsPanel;
import com.norvero.shapicalx.tutorials.Tutorial;
import com.norvero.shapicalx.ui.views.layoutManagers.ScrollableLinearLayoutManager;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.List;

public class TutorialsFragment extends BaseAnimatedFragment
											implements ListPresenter, View.OnClickListener {

	private ListView presenter;

	private AppCompatTextView headerText;
	private View connectionView;
	private RecyclerView recyclerView;
	private TutorialListAdapter adapter;
	private ScrollableLinearLayoutManager layoutManager;
	private ProgressBar loadingBar;
	private View backButton;

	public TutorialsFragment() {
		setPresenter(new TutorialsPanel());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tutorials_layout, container, false);

		headerText = rootView.findViewById(R.id.tutorialsHeaderText);
		connectionView = rootView.findViewById(R.id.checkConnection);
		rootView.findViewById(R.id.retryBtn).setOnClickListener(this);
		backButton = rootView.findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		recyclerView = rootView.findViewById(R.id.tutorialsRV);

		loadingBar = rootView.findViewById(R.id.loadingBar);
		loadingBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
		ViewGroup.LayoutParams lp = loadingBar.getLayoutParams();
		// The bar is square, a quarter of the screen width on each side; for example, a 1080 px
		// wide screen gives 270 x 270.
		lp.width = (int)(DisplayConstants.screenWidth * 0.25f);
		lp.height = (int)(DisplayConstants.screenWidth * 0.25f);

		return rootView;
	}

	// Fragment teardown: releases the presenter as well
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Only the back and retry buttons are handled; clicks with any other id are ignored.
		int id = view.getId();
		if (id == R.id.backBtn) {
			presenter.dismissDialog();
		} else if (id == R.id.retryBtn) {
			presenter.showError();
		}
	}

	// ListPresenter methods

	@Override
	public void showTutorials(List<Tutorial> items, int position) {
		// The raw List cast lets the Tutorial list pass as List<Object> without a copy.
		adapter.insertItems((List<Object>) (List) items, position);
	}

	@Override
	public void onSectionFilter(String filter) {
		headerText.setText(filter);
	}

	@Override
	public void onScrolled(int position) {
		recyclerView.scrollToPosition(position);
	}

	@Override
	public void setItems(List<Object> items) {
		// Each call builds a new layout manager and adapter, replacing any earlier ones; the
		// adapter takes the presenter's listener at this moment.
		layoutManager = new ScrollableLinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TutorialListAdapter(presenter.getListener());
		recyclerView.setAdapter(adapter);
		adapter.replaceItems(items);
	}

	@Override
	public void notifyItemChanged(int position) {
		// An int passed to setText is read as a string resource id, so position must name a valid
		// string resource.
		headerText.setText(position);
	}

	@Override
	public void notifyItemRangeChanged(int position, int count) {
		// The arguments reach removeItems with count first, then position.
		adapter.removeItems(count, position);
	}

	@Override
	public void setEmptyStateVisible(boolean visible) {
		// The visible flag drives scrolling: true enables it, false disables it.
		layoutManager.setScrollEnabled(visible);
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// true shows the connection view; false sets it GONE, so it takes no layout space.
		connectionView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Calls made while getView() returns null are dropped, not deferred.
		if (getView() != null) {
			backButton.setEnabled(enabled);
		}
	}

	@Override
	public void setProgressVisible(boolean visible) {
		loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Nullable
	@Override
	public TutorialItemPresenter getItemPresenter(int position) {
		// Any exception becomes null. That covers a ClassCastException when the holder is not a
		// TutorialCardHolder, and a NullPointerException when no holder is returned.
		try {
			TutorialCardHolder holder = (TutorialCardHolder)recyclerView.findViewHolderForAdapterPosition(position);
			return holder.getPresenter();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void restoreState(Bundle state) {
		PresenterHelper.restoreSnapshot(this, state);
	}

	@Override
	public Bundle getSnapshot() {
		return PresenterHelper.createSnapshot(this);
	}

	@NonNull
	public ListView getPresenter() {
		return presenter;
	}

	public void setPresenter(@NonNull ListView presenter) {
		// A null presenter throws NullPointerException before the field changes.
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}


	@NonNull
	@Override
	public ListView getEditorView() {
		return getPresenter();
	}


	// Lifecycle callbacks

	// Fragment creation: lets the presenter initialise itself
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after super, once the activity exists; setItems relies on requireActivity, which
		// throws if the fragment is not attached.
		presenter.onCreate();
	}
}
