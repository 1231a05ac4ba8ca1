/*
 * Finds the app-feed screen's swipe-to-refresh container, its RecyclerView, the header with back
 * button, app icon, name and store button, and the no-connection and progress views. The back and
 * store buttons send their clicks to the AppFeedFragment given to setHandlers. This binding only
 * locates the list, refresh and status views; showing, hiding and filling them is left to the
 * caller. Instances come from bind, reached directly or through either inflate overload.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.appFeed.AppFeedFragment;

/**
 * Binding of res/layout/fragment_sn_app_feed.xml, written as the data-binding compiler would
 * generate it. Its variable "handlers" takes the back and Google Play buttons' clicks.
 */
public class FragmentSnAppFeedBinding extends BindingBase {
    public final SwipeRefreshLayout swipeToRefresh;
    public final RecyclerView contentRV;
    public final LinearLayout topPanel;
    public final TextView backBtn;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView getItOnGPBtn;
    public final TextView noInternetConnection;
    public final FrameLayout progressLayout;
    public final ProgressBar progress;
    private AppFeedFragment handlers;

    /**
     * Lookups run in the constructor, so every public field is fixed once bind returns. A missing
     * id leaves that field null rather than failing here.
     */
    private FragmentSnAppFeedBinding(View root) {
        super(root);
        swipeToRefresh = root.findViewById(R.id.swipeToRefresh);
        contentRV = root.findViewById(R.id.contentRV);
        topPanel = root.findViewById(R.id.topPanel);
        backBtn = root.findViewById(R.id.backBtn);
        appIcon = root.findViewById(R.id.appIcon);
        appName = root.findViewById(R.id.appName);
        getItOnGPBtn = root.findViewById(R.id.getItOnGPBtn);
        noInternetConnection = root.findViewById(R.id.noInternetConnection);
        progressLayout = root.findViewById(R.id.progressLayout);
        progress = root.findViewById(R.id.progress);
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the layout root's XML layout
     * parameters are not turned into LayoutParams, and the tree stays detached.
     */
    public static FragmentSnAppFeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true and parent is non-null, inflate returns parent, and the lookups
     * then run over the parent's subtree rather than only this layout.
     */
    public static FragmentSnAppFeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_app_feed, parent, attachToParent));
    }

    public static FragmentSnAppFeedBinding bind(View view) {
        return new FragmentSnAppFeedBinding(view);
    }

    public AppFeedFragment getHandlers() {
        return handlers;
    }

    /**
     * Pass a non-null handlers object, since each lambda calls it directly. Calling again rebinds
     * both buttons to the new object, and the field and the listeners always agree because only
     * this method writes either.
     */
    public void setHandlers(AppFeedFragment handlers) {
        this.handlers = handlers;
        backBtn.setOnClickListener(v -> handlers.navigateUp());
        getItOnGPBtn.setOnClickListener(v -> handlers.openStorePage());
    }
}
