/*
 * Finds the collections view's list, its two text views and the progress layout by id from the
 * given root, and keeps them as final fields. It sets no listeners or text, so callers fill and
 * show these views themselves.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.norvero.sixhandssocialnetwork.R;

/**
 * Binding of res/layout/profile_collections.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses.
 */
public class ProfileCollectionsBinding extends BindingBase {
    public final RecyclerView contentRV;
    public final TextView soonText;
    public final TextView contactUs;
    public final FrameLayout progressLayout;

    private ProfileCollectionsBinding(View root) {
        super(root);
        contentRV = root.findViewById(R.id.contentRV);
        soonText = root.findViewById(R.id.soonText);
        contactUs = root.findViewById(R.id.contactUs);
        progressLayout = root.findViewById(R.id.progressLayout);
    }

    /**
     * Inflates without a parent, so the layout_ attributes of the layout's root element are not
     * applied.
     */
    public static ProfileCollectionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileCollectionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.profile_collections, parent, attachToParent));
    }

    public static ProfileCollectionsBinding bind(View view) {
        return new ProfileCollectionsBinding(view);
    }
}
