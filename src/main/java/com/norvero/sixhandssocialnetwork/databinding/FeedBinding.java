/*
 * Finds the feed layout's top panel, its two tab titles and the ViewPager2 that holds the tabs.
 * Clicks on the titles go to the SnFeedFragment passed to setFragment. Until setFragment runs,
 * this binding has attached no listeners, and getFragment returns null.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.SnFeedFragment;

/**
 * Binding of res/layout/feed.xml, written as the data-binding compiler would generate it. Its
 * variable "fragment" takes the tab titles' clicks.
 */
public class FeedBinding extends BindingBase {
    public final LinearLayout topPanel;
    public final TextView forYouTV;
    public final TextView followingTV;
    public final ViewPager2 tabVP;
    private SnFeedFragment fragment;

    private FeedBinding(View root) {
        super(root);
        topPanel = root.findViewById(R.id.topPanel);
        forYouTV = root.findViewById(R.id.forYouTV);
        followingTV = root.findViewById(R.id.followingTV);
        tabVP = root.findViewById(R.id.tabVP);
    }

    /**
     * Inflates with no parent and without attaching, so the returned views sit in no hierarchy
     * until the caller adds them.
     */
    public static FeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.feed, parent, attachToParent));
    }

    public static FeedBinding bind(View view) {
        return new FeedBinding(view);
    }

    public SnFeedFragment getFragment() {
        return fragment;
    }

    /**
     * The lambdas call the captured argument, so pass a non-null fragment. A second call replaces
     * both listeners, because a view keeps a single OnClickListener.
     */
    public void setFragment(SnFeedFragment fragment) {
        this.fragment = fragment;
        forYouTV.setOnClickListener(v -> fragment.selectFirstTab());
        followingTV.setOnClickListener(v -> fragment.selectSecondTab());
    }
}
