/*
 * Builds the discover screen: a two-column staggered grid of content items, horizontal rows of
 * user and app items, a description with clickable links, loading spinners and a check-connection
 * panel with a retry button. A DiscoverPresenterImpl is attached in the constructor and receives
 * onCreate, onResume and every click, and it pushes data back through the show and set methods.
 * The content grid reuses one adapter across calls, while each showUsers or showApps call builds a
 * new adapter. Enabled state and snapshots go through FragmentStateHelper.
 */
package com.norvero.shapicalx.ui.discoverScreen;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.AppInfo;
import com.norvero.shapicalx.data.ContentItem;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.state.helpers.FragmentStateHelper;
import com.norvero.shapicalx.utils.Utils;

import java.util.List;

public class DiscoverScreenFragment extends PanelFragment implements DiscoverView {

	private DiscoverPresenter presenter;

	private ContentAdapter contentAdapter;

	private View checkConnectionView;

	private RecyclerView contentRecycler;
	private RecyclerView usersRecycler;
	private RecyclerView appsRecycler;

	private ProgressBar contentLoading;
	private ProgressBar filtersLoading;

	private TextView descriptionView;

	public DiscoverScreenFragment() {
		setPresenter(new DiscoverPresenterImpl());
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating against the container with attach set to false lets layout params resolve
		// against the parent while leaving the attaching to the fragment machinery.
		View root = inflater.inflate(R.layout.discover_screen, container, false);

		descriptionView = (TextView)root.findViewById(R.id.description);

		contentRecycler = (RecyclerView)root.findViewById(R.id.contentRV);
		appsRecycler = (RecyclerView)root.findViewById(R.id.appsRV);
		// Change animations are turned off on both horizontal rows, so a changed item is redrawn
		// in place without the default change animation.
		usersRecycler = root.findViewById(R.id.usersRV);
		((SimpleItemAnimator)appsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
		((SimpleItemAnimator)usersRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

		// Retry only notifies the presenter; the panel is shown or hidden only through
		// setCheckConnectionVisible.
		View btn = root.findViewById(R.id.retryBtn);
		btn.setOnClickListener( (view) -> presenter.onRetryClicked() );

		checkConnectionView = root.findViewById(R.id.checkConnection);

		contentRecycler.a(new ContentDecoration());
		appsRecycler.a(new AppsDecoration());

		root.findViewById(R.id.startBtn).setOnClickListener( (btnView) -> presenter.onStartClicked() );
		root.findViewById(R.id.extraBtn).setOnClickListener( (btnView) -> presenter.onExtraClicked() );

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		contentLoading = (ProgressBar)root.findViewById(R.id.contentLoading);
		filtersLoading = (ProgressBar)root.findViewById(R.id.filtersLoading);
		contentLoading.getIndeterminateDrawable().setColorFilter(
				Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
		filtersLoading.getIndeterminateDrawable().setColorFilter(
				Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

		return root;
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		presenter.onCreate();
	}

	// DiscoverView

	@Override
	public DiscoverPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(DiscoverPresenter presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	@Override
	public void showContent(List<ContentItem> items) {
		// A new two-span vertical layout manager is set on every call, but the adapter is built
		// only on the first call; its listener forwards app-info and base-image clicks to the
		// presenter.
		contentRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

		if (contentAdapter == null) {
			contentAdapter = new ContentAdapter(new ContentListener() {
				@Override public void onAppInfoClicked(AppInfo appInfo) { presenter.onAppInfoClicked(appInfo); }
				@Override public void onBaseImageClicked(String baseImage) { presenter.onBaseImageClicked(baseImage); }
			});
		}

		// The same adapter instance is set again on later calls before its items are replaced with
		// the new list.
		contentRecycler.setAdapter(contentAdapter);
		contentAdapter.setItems(items);
	}

	@Override
	public void showUsers(List<DiscoverItem> items) {
		// Each call creates a fresh layout manager and DiscoverItemAdapter, so whatever the
		// previous adapter held is dropped; clicks go to onUserItemClicked, and the two drawables
		// are the selected and unselected backgrounds.
		usersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		BaseAdapter<DiscoverItemHolder, DiscoverItem, DiscoverItemSelection> adapter =
				new DiscoverItemAdapter(
						presenter::onUserItemClicked, R.layout.discover_user_item,
						R.drawable.discover_user_item_selected, R.drawable.discover_user_item_unselected);
		usersRecycler.setAdapter(adapter);
		adapter.setItems(items);
	}

	@Override
	public void showApps(List<DiscoverItem> apps) {
		// Same as showUsers, but with the app item layout and drawables and with clicks routed to
		// onAppItemClicked.
		appsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		BaseAdapter<DiscoverItemHolder, DiscoverItem, DiscoverItemSelection> adapter =
				new DiscoverItemAdapter
						(presenter::onAppItemClicked, R.layout.discover_app_item,
								R.drawable.discover_app_item_selected, R.drawable.discover_app_item_unselected);
		appsRecycler.setAdapter(adapter);
		adapter.setItems(apps);
	}

	@Override
	public void setCheckConnectionVisible(boolean visible) {
		// GONE removes the panel from the layout instead of only hiding it.
		checkConnectionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		FragmentStateHelper.setEnabled(this, enabled);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		FragmentStateHelper.restoreState(this, savedInstanceState);
	}

	@Override
	public Bundle getSnapshot() {
		return FragmentStateHelper.getSnapshot(this);
	}

	@Override
	public void updateUserItem(int indx) {
		// The adapter is null until showUsers has run, so an update for an index before then is
		// ignored.
		if (usersRecycler.getAdapter() != null)
			usersRecycler.getAdapter().d(indx);
	}

	@Override
	public void updateAppItem(int indx) {
		// The adapter is null until showApps has run, so an update for an index before then is
		// ignored.
		if (appsRecycler.getAdapter() != null)
			appsRecycler.getAdapter().d(indx);
	}

	@Override
	public void setLoadingVisible(boolean visible) {
		// Both spinners follow one flag, so content and filter loading are always shown or hidden
		// together.
		contentLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
		filtersLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setContentShimmer(boolean enabled) {
		contentAdapter.setShimmer(enabled);
	}

	@Override
	public void reloadContent() { contentAdapter.f(); }


	@Override
	@SuppressWarnings("deprecation")
	public void setDescription(String textDescription,
							   String textEnding,
							   String textLink) {
		// Each replace swaps every occurrence of its placeholder. The link is put in first, so an
		// @TEXT or @ENDING inside the link value would be replaced by the later calls.
		String text =
				getString(R.string.dicoverDescr)
						.replace("@LINK", textLink)
						.replace("@TEXT", textDescription)
						.replace("@ENDING", textEnding);

		Spanned sp;
		// On API 24 and up, FROM_HTML_MODE_LEGACY keeps the parsing of the one-argument fromHtml,
		// which is deprecated there and used only on older levels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sp = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
		} else {
			sp = Html.fromHtml(text);
		}

		// The parsed text is copied into a mutable builder so Utils.makeLinkClickable can work on
		// it for each URLSpan found, with presenter.onLinkClicked as the callback.
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sp);
		URLSpan[] urls = strBuilder.getSpans(0, sp.length(), URLSpan.class);
		for (URLSpan span : urls) {
			Utils.makeLinkClickable(strBuilder, span, presenter::onLinkClicked);
		}

		descriptionView.setText(strBuilder);
		// Taps reach the link spans only when LinkMovementMethod is set; without it the links are
		// drawn but do not respond.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
