/*
 * Finds the bio-entry screen's back and save buttons, progress bar, bio text field with its
 * TextInputLayout wrapper, the erroMsg text and the view with id block. setView stores the
 * fragment and sends save and back taps to it. getView returns that fragment, which is null until
 * setView has run.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.enterBio.SnEnterBioFragment;

/**
 * Binding of res/layout/fragment_sn_enter_bio.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the fragment (its "view") receives the save and back clicks.
 */
public class FragmentSnEnterBioBinding extends BindingBase {
    public final Button backBtn;
    public final Button saveBtn;
    public final ProgressBar progress;
    public final TextInputLayout bioFieldLayout;
    public final EditText bioField;
    public final TextView erroMsg;
    public final View block;
    private SnEnterBioFragment view;

    /**
     * block is typed only as View, so any view class with that id is accepted. The other lookups
     * throw ClassCastException if the layout's view is of an incompatible class.
     */
    private FragmentSnEnterBioBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.backBtn);
        saveBtn = root.findViewById(R.id.saveBtn);
        progress = root.findViewById(R.id.progress);
        bioFieldLayout = root.findViewById(R.id.bioFieldLayout);
        bioField = root.findViewById(R.id.bioField);
        erroMsg = root.findViewById(R.id.erroMsg);
        block = root.findViewById(R.id.block);
    }

    /**
     * Inflates detached and with no parent, so the root's XML layout parameters are not applied
     * until the caller adds the view somewhere.
     */
    public static FragmentSnEnterBioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSnEnterBioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_enter_bio, parent, attachToParent));
    }

    public static FragmentSnEnterBioBinding bind(View view) {
        return new FragmentSnEnterBioBinding(view);
    }

    public SnEnterBioFragment getView() {
        return view;
    }

    /** The layout's clicks: saveBtn -> submitBio(), backBtn -> goBack(). */
    public void setView(SnEnterBioFragment view) {
        // Only this method writes the field, so getView and the click listeners always refer to
        // the same fragment. Pass a non-null fragment, since the lambdas call it without a check.
        this.view = view;
        saveBtn.setOnClickListener(v -> view.submitBio());
        backBtn.setOnClickListener(v -> view.goBack());
    }
}
