/*
 * Finds the loading screen's progress bar and no-connection text once and exposes them as public
 * final fields. Either inflate overload ends in bind, and the binding holds no variables or
 * listeners.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.norvero.sixhandssocialnetwork.R;

/**
 * Binding of res/layout/fragment_sn_loading.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses.
 */
public class FragmentSnLoadingBinding extends BindingBase {
    public final ProgressBar progress;
    public final TextView noInternetConnection;

    /**
     * A missing id leaves its field null, and a view of an incompatible class throws
     * ClassCastException here.
     */
    private FragmentSnLoadingBinding(View root) {
        super(root);
        progress = root.findViewById(R.id.progress);
        noInternetConnection = root.findViewById(R.id.noInternetConnection);
    }

    /**
     * Returns a detached tree inflated with no parent.
     */
    public static FragmentSnLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSnLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_loading, parent, attachToParent));
    }

    public static FragmentSnLoadingBinding bind(View view) {
        return new FragmentSnLoadingBinding(view);
    }
}
