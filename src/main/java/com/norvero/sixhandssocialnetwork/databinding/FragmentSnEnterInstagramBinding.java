/*
 * Finds the Instagram-name screen's back and save buttons, progress bar, name field, error icon
 * and usernameExistsError text, and the view with id block. The fragment passed to setView
 * receives the save and back taps, and getView hands it back, or null before setView. The error
 * and progress views are only located here; the fragment decides when they show.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.enterInstagramName.SnEnterInstagramFragment;

/**
 * Binding of res/layout/fragment_sn_enter_instagram.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the fragment (its "view") receives the save and back clicks.
 */
public class FragmentSnEnterInstagramBinding extends BindingBase {
    public final Button backBtn;
    public final Button saveBtn;
    public final ProgressBar progress;
    public final EditText instagramField;
    public final ImageView errorIcon;
    public final TextView usernameExistsError;
    public final View block;
    private SnEnterInstagramFragment view;

    /**
     * All seven lookups happen at construction. An id missing from the inflated tree leaves its
     * field null, and a class mismatch throws ClassCastException, except for block, which accepts
     * any View.
     */
    private FragmentSnEnterInstagramBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.backBtn);
        saveBtn = root.findViewById(R.id.saveBtn);
        progress = root.findViewById(R.id.progress);
        instagramField = root.findViewById(R.id.instagramField);
        errorIcon = root.findViewById(R.id.errorIcon);
        usernameExistsError = root.findViewById(R.id.usernameExistsError);
        block = root.findViewById(R.id.block);
    }

    /**
     * Delegates to the three-argument form with a null parent and no attach, returning a detached
     * tree.
     */
    public static FragmentSnEnterInstagramBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true and a non-null parent, LayoutInflater returns the parent, so bind
     * looks ids up across the parent's whole subtree.
     */
    public static FragmentSnEnterInstagramBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_enter_instagram, parent, attachToParent));
    }

    public static FragmentSnEnterInstagramBinding bind(View view) {
        return new FragmentSnEnterInstagramBinding(view);
    }

    public SnEnterInstagramFragment getView() {
        return view;
    }

    /** The layout's clicks: saveBtn -> submitInstagramName(), backBtn -> navigateUp(). */
    public void setView(SnEnterInstagramFragment view) {
        // Each lambda calls the captured fragment directly, so it must be non-null. A repeat call
        // replaces both listeners, since setOnClickListener keeps one listener per view.
        this.view = view;
        saveBtn.setOnClickListener(v -> view.submitInstagramName());
        backBtn.setOnClickListener(v -> view.navigateUp());
    }
}
