/*
 * Finds the username screen's text field, error icon, usernameExistsError text, save and back
 * buttons, progress bar and the view with id block. Save and back taps go to the
 * SnEnterUsernameFragmentBase given to setFragment. Because the field is typed as that base class,
 * any subclass can be set, and the calls run that subclass's overrides of submitUsername and
 * navigateBack.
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
import com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase.SnEnterUsernameFragmentBase;

/**
 * Binding of res/layout/fragment_sn_enter_username.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the fragment receives the save and back clicks.
 */
public class FragmentSnEnterUsernameBinding extends BindingBase {
    public final EditText usernameField;
    public final ImageView errorIcon;
    public final TextView usernameExistsError;
    public final Button saveBtn;
    public final ProgressBar progress;
    public final Button backBtn;
    public final View block;
    private SnEnterUsernameFragmentBase fragment;

    /**
     * Lookups are made once. A missing id leaves the field null, and block accepts a view of any
     * class because it is typed as View.
     */
    private FragmentSnEnterUsernameBinding(View root) {
        super(root);
        usernameField = root.findViewById(R.id.usernameField);
        errorIcon = root.findViewById(R.id.errorIcon);
        usernameExistsError = root.findViewById(R.id.usernameExistsError);
        saveBtn = root.findViewById(R.id.saveBtn);
        progress = root.findViewById(R.id.progress);
        backBtn = root.findViewById(R.id.backBtn);
        block = root.findViewById(R.id.block);
    }

    /**
     * Same as passing a null parent and false. The tree comes back detached, with the root's XML
     * layout parameters not applied.
     */
    public static FragmentSnEnterUsernameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true and parent is non-null, the inflater returns parent, not this
     * layout's root, so bind searches the parent's subtree.
     */
    public static FragmentSnEnterUsernameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_enter_username, parent, attachToParent));
    }

    public static FragmentSnEnterUsernameBinding bind(View view) {
        return new FragmentSnEnterUsernameBinding(view);
    }

    public SnEnterUsernameFragmentBase getFragment() {
        return fragment;
    }

    /** The layout's clicks: saveBtn -> submitUsername(), backBtn -> navigateBack(). */
    public void setFragment(SnEnterUsernameFragmentBase fragment) {
        // The listeners capture the argument, not the field, and both are written only here, so
        // they always match. A null argument would be called on the first tap, so pass a non-null
        // fragment.
        this.fragment = fragment;
        saveBtn.setOnClickListener(v -> fragment.submitUsername());
        backBtn.setOnClickListener(v -> fragment.navigateBack());
    }
}
