/*
 * Hosts the discover screen: it inflates the layout, keeps references to the three lists, the two
 * spinners, the description text and the connection-error panel, forwards user actions to a
 * DiscoverPresenter and carries out the presenter's display requests. The constructor creates and
 * attaches a DiscoverPresenterImpl, so the presenter exists before any widget does.
 * onActivityCreated then calls presenter.onCreate, which relies on the widgets bound in
 * onCreateView. Content cards render through a DiscoverAdapter whose taps reach the presenter via
 * DiscoverViewBridge, while the two chip rows use TextItemAdapter with position listeners built
 * around the presenter. Snapshot, restore and enable handling are all delegated to
 * PresenterHelper.
 */
package com.norvero.shapicalx.discover;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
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
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.data.MediaItem;
import com.norvero.shapicalx.utils.Utils;

import java.util.List;

public class DiscoverFragment extends BaseAnimatedFragment implements DiscoverView2 {

    /**
     * Package-private so DiscoverViewBridge can reach the presenter directly when a card is
     * tapped.
     */
    DiscoverPresenter presenter;
    private RecyclerView contentList;
    /**
     * Created lazily on the first showContent call; setPlayEnabled and clearContent dereference
     * it, so they need showContent to have run first.
     */
    private DiscoverAdapter contentAdapter;
    private RecyclerView appsList;
    private RecyclerView usersList;
    private ProgressBar contentLoading;
    private ProgressBar filtersLoading;
    private TextView description;
    private View connectionError;

    public DiscoverFragment() {
        // Attaching here gives the presenter this view from construction, before onCreateView has
        // bound any widget.
        setPresenter(new DiscoverPresenterImpl());
    }

    @Override
    public void setContentLoading(boolean loading) {
        // Both spinners follow one flag; GONE rather than INVISIBLE, so they take no layout space
        // while hidden.
        this.contentLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.filtersLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConnectionErrorVisible(boolean visible) {
        this.connectionError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayEnabled(boolean enabled) {
        this.contentAdapter.setPlayEnabled(enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told only after the view hierarchy has been torn down.
        this.presenter.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        final View dialogView = inflater.inflate(R.layout.discover_screen, container, false);

        description = dialogView.findViewById(R.id.description);
        contentList = dialogView.findViewById(R.id.contentRV);

        appsList = dialogView.findViewById(R.id.appsRV);
        // Change animations are switched off on both chip lists just below, so notifyItemChanged
        // after a selection toggle redraws a chip in place instead of cross-fading it; the casts
        // assume the default animator, which is a SimpleItemAnimator.
        usersList = dialogView.findViewById(R.id.usersRV);
        ((SimpleItemAnimator) appsList.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) usersList.getItemAnimator()).setSupportsChangeAnimations(false);

        // The retry, start and extra buttons each get a listener object that holds this fragment.
        dialogView.findViewById(R.id.retryBtn).setOnClickListener(new HeaderClickListener(this));
        connectionError = dialogView.findViewById(R.id.checkConnection);

        contentList.addItemDecoration(new DiscoverContentDecoration());
        appsList.addItemDecoration(new DiscoverTextItemDecoration());

        View startBtn = dialogView.findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new HeaderTertiaryClickListener(this));

        View openBtn = dialogView.findViewById(R.id.extraBtn);
        openBtn.setOnClickListener(new HeaderSecondaryClickListener(this));

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = requireActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        contentLoading = dialogView.findViewById(R.id.contentLoading);
        filtersLoading = dialogView.findViewById(R.id.filtersLoading);
        contentLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        filtersLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        return dialogView;
    }

    @Override
    public DiscoverPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(final DiscoverPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void showDescription(String author, String string, String link) {
        // The resource text carries @LINK, @TEXT and @ENDING placeholders, which are replaced in
        // that order; the result is then parsed as HTML, so the link becomes a URLSpan.
        String r = getString(R.string.dicoverDescr).replace("@LINK", link).replace("@TEXT", author).replace("@ENDING", string);

        Spanned result;
        // The flags overload exists from API 24; older devices fall back to the one-argument form,
        // which behaves like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(r, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(r);
        }

        // Copied into a mutable builder so that Utils.makeLinkClickable can rework each URLSpan
        // with a QueryListener bound to the presenter.
        SpannableStringBuilder s = new SpannableStringBuilder(result);
        URLSpan[] spans = s.getSpans(0, result.length(), URLSpan.class);
        for (URLSpan span : spans) {
            Utils.makeLinkClickable(s, span, new QueryListener(presenter));
        }


        this.description.setText(s);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        this.description.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * These click handlers take a View to match the OnClickListener shape, and each one only
     * forwards to the presenter.
     */
    public void onStartClicked(View v) {
        presenter.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the activity and the views from onCreateView exist when the
        // presenter starts loading and writes the description.
        presenter.onCreate();
    }

    public void onOpenProjectClicked(View v) {
        presenter.onOpenProject();
    }

    public void onSettingsClicked(View v) {
        presenter.onSettingsClicked();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void notifyAppChanged(int selectedDeveloper) {
        // Guarded because the apps list has an adapter only once showApps has run; the position
        // includes the leading "all" chip.
        if (appsList.getAdapter() != null) appsList.getAdapter().notifyItemChanged(selectedDeveloper);
    }

    @Override
    public void clearContent() {
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        PresenterHelper.setActive(this, enabled);
    }

    @Override
    public void showContent(final List<MediaItem> instaPosts) {
        // A fresh two-column vertical staggered grid is set on every call, so cards of different
        // heights pack into the columns.
        contentList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // One adapter is reused across calls, so its play-enabled state survives filter changes
        // and only its items are replaced.
        if (contentAdapter == null) {
            contentAdapter = new DiscoverAdapter(new DiscoverViewBridge(this));
        }
        contentList.setAdapter(contentAdapter);
        contentAdapter.replaceItems(instaPosts);
    }

    @Override
    public void showUsers(List<FilterItem> instaUsers) {
        // Unlike the content list, a new adapter is built on each call, so chip selection comes
        // entirely from the FilterItem flags passed in, drawn with the selected or unselected
        // drawable.
        usersList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        // set adapter
        ListAdapter<PositionListener, FilterItem, DiscoverTextHolder> adapter = new TextItemAdapter(new BottomPositionListener(presenter),
                R.layout.discover_user_item, R.drawable.discover_user_item_selected, R.drawable.discover_user_item_unselected);
        usersList.setAdapter(adapter);
        adapter.replaceItems(instaUsers);
    }

    @Override
    public void showApps(List<FilterItem> apps) {
        // Same construction as showUsers, but with the app chip layout and drawables and a
        // TopPositionListener.
        appsList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        // set adapter
        ListAdapter<PositionListener, FilterItem, DiscoverTextHolder> adapter = new TextItemAdapter(new TopPositionListener(presenter),
                R.layout.discover_app_item, R.drawable.discover_app_item_selected, R.drawable.discover_app_item_unselected);
        appsList.setAdapter(adapter);
        adapter.replaceItems(apps);
    }

    @Override
    public void notifyUserChanged(int position) {
        // Guarded because the users list has an adapter only once showUsers has run.
        if (usersList.getAdapter() != null) usersList.getAdapter().notifyItemChanged(position);
    }
}
