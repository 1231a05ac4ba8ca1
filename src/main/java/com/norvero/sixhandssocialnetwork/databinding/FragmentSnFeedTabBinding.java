/*
 * Finds a feed tab's swipe-to-refresh container, its RecyclerView, the no-subscriptions and
 * no-connection texts and the progress overlay, as public final fields. It holds no variables and
 * sets no listeners, so the tab's owner wires refresh, fills the list and toggles these views
 * itself. Instances come only from bind, which both inflate overloads call.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvero.sixhandssocialnetwork.R;

/** Binding of res/layout/fragment_sn_feed_tab.xml, written as the data-binding compiler would generate it. */
public class FragmentSnFeedTabBinding extends BindingBase {
    public final SwipeRefreshLayout swipeToRefresh;
    public final RecyclerView contentRV;
    public final TextView noSubscriptions;
    public final TextView noInternetConnection;
    public final FrameLayout progressLayout;
    public final ProgressBar progress;

    /**
     * Each lookup searches root and its descendants once. An id not in the tree leaves that field
     * null, and an incompatible view class throws ClassCastException.
     */
    private FragmentSnFeedTabBinding(View root) {
        super(root);
        swipeToRefresh = root.findViewById(R.id.swipeToRefresh);
        contentRV = root.findViewById(R.id.contentRV);
        noSubscriptions = root.findViewById(R.id.noSubscriptions);
        noInternetConnection = root.findViewById(R.id.noInternetConnection);
        progressLayout = root.findViewById(R.id.progressLayout);
        progress = root.findViewById(R.id.progress);
    }

    /**
     * Delegates with a null parent and no attach, so the root's XML layout parameters are not
     * resolved and the tree stays detached.
     */
    public static FragmentSnFeedTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true and a non-null parent, inflate returns the parent, and bind then
     * searches the parent's whole subtree for these ids.
     */
    public static FragmentSnFeedTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_feed_tab, parent, attachToParent));
    }

    public static FragmentSnFeedTabBinding bind(View view) {
        return new FragmentSnFeedTabBinding(view);
    }
}
