/*
 * Finds the login screen's Google and Facebook buttons and its progress overlay, and sends the two
 * buttons' clicks to the SnLoginFragmentViewModel given to setViewModel. The view model, not a
 * fragment, receives the taps. Before setViewModel, this binding has attached no listeners, and
 * getViewModel returns null.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.loginBase.SnLoginFragmentViewModel;

/**
 * Binding of res/layout/fragment_sn_login.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the view model receives the sign-in buttons' clicks.
 */
public class FragmentSnLoginBinding extends BindingBase {
    public final Button googleBtn;
    public final Button facebookBtn;
    public final FrameLayout progressLayout;
    public final ProgressBar progress;
    private SnLoginFragmentViewModel viewModel;

    /**
     * Each lookup searches root and its descendants; a missing id leaves that field null.
     */
    private FragmentSnLoginBinding(View root) {
        super(root);
        googleBtn = root.findViewById(R.id.googleBtn);
        facebookBtn = root.findViewById(R.id.facebookBtn);
        progressLayout = root.findViewById(R.id.progressLayout);
        progress = root.findViewById(R.id.progress);
    }

    /**
     * Same as inflate(inflater, null, false): a detached tree whose root's XML layout parameters
     * are not applied.
     */
    public static FragmentSnLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSnLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_login, parent, attachToParent));
    }

    public static FragmentSnLoginBinding bind(View view) {
        return new FragmentSnLoginBinding(view);
    }

    public SnLoginFragmentViewModel getViewModel() {
        return viewModel;
    }

    /** The layout's clicks: googleBtn -> onGoogleBtnClick(), facebookBtn -> onFacebookBtnClick(). */
    public void setViewModel(SnLoginFragmentViewModel viewModel) {
        // Android calls click listeners on the main thread, so both view-model methods run there.
        // Pass a non-null view model, since each lambda calls it directly, and a repeat call
        // replaces both listeners.
        this.viewModel = viewModel;
        googleBtn.setOnClickListener(v -> viewModel.onGoogleBtnClick());
        facebookBtn.setOnClickListener(v -> viewModel.onFacebookBtnClick());
    }
}
