/*
 * Finds the user feed screen's list, back button, progress views and the included content-settings
 * panel by id, once, from the given root. setFragment stores the fragment and sends Back clicks to
 * its navigateBack. Until it is called, the back button has no listener.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.userFeed.SnUserFeedFragment;

/**
 * Binding of res/layout/fragment_sn_user_feed.xml, written as the data-binding compiler would
 * generate it. Its variable "fragment" takes the back button's clicks.
 */
public class FragmentSnUserFeedBinding extends BindingBase {
    public final RecyclerView contentRV;
    public final TextView backBtn;
    public final FrameLayout contentProgressLayout;
    public final ProgressBar contentProgress;
    public final SnContentSettingsBinding contentSettings;
    private SnUserFeedFragment fragment;

    private FragmentSnUserFeedBinding(View root) {
        super(root);
        contentRV = root.findViewById(R.id.contentRV);
        backBtn = root.findViewById(R.id.backBtn);
        contentProgressLayout = root.findViewById(R.id.contentProgressLayout);
        contentProgress = root.findViewById(R.id.contentProgress);
        // contentSettings wraps the included panel. Its confirm button is reached through
        // contentSettings, and this binding sets no listener for it.
        contentSettings = SnContentSettingsBinding.bind(root.findViewById(R.id.contentSettings));
    }

    public static FragmentSnUserFeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSnUserFeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent, so the binding's root is
        // parent rather than the feed layout itself.
        return bind(inflater.inflate(R.layout.fragment_sn_user_feed, parent, attachToParent));
    }

    public static FragmentSnUserFeedBinding bind(View view) {
        return new FragmentSnUserFeedBinding(view);
    }

    public SnUserFeedFragment getFragment() {
        return fragment;
    }

    public void setFragment(SnUserFeedFragment fragment) {
        this.fragment = fragment;
        backBtn.setOnClickListener(v -> fragment.navigateBack());
    }
}
