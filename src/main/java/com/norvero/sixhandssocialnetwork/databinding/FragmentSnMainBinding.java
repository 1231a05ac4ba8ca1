/*
 * Finds the main screen's feed and profile containers and the bottom panel with its feed and
 * profile icons, each as a public final field. No listeners are attached here, so whatever
 * switches between the two containers must set them on feedIcon and profileIcon itself.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvero.sixhandssocialnetwork.R;

/**
 * Binding of res/layout/fragment_sn_main.xml, written as the data-binding compiler would generate it:
 * inflate/bind and a field per view with an id the code uses (getRoot in BindingBase).
 */
public class FragmentSnMainBinding extends BindingBase {
    public final FrameLayout feedWrapper;
    public final FrameLayout profileWrapper;
    public final LinearLayout bottomPanel;
    public final ImageView feedIcon;
    public final ImageView profileIcon;

    /**
     * Lookups run once. An id absent from the tree leaves its field null, and an incompatible view
     * class throws ClassCastException.
     */
    private FragmentSnMainBinding(View root) {
        super(root);
        feedWrapper = root.findViewById(R.id.feedWrapper);
        profileWrapper = root.findViewById(R.id.profileWrapper);
        bottomPanel = root.findViewById(R.id.bottomPanel);
        feedIcon = root.findViewById(R.id.feedIcon);
        profileIcon = root.findViewById(R.id.profileIcon);
    }

    /**
     * Delegates with a null parent and no attach, so the returned tree is detached.
     */
    public static FragmentSnMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true and a non-null parent, inflate returns the parent, so the ids are
     * then looked up across the parent's subtree.
     */
    public static FragmentSnMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_main, parent, attachToParent));
    }

    public static FragmentSnMainBinding bind(View view) {
        return new FragmentSnMainBinding(view);
    }
}
