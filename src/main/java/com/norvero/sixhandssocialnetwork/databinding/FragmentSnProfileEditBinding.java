/*
 * Finds the profile-edit screen's back and save buttons, progress bar, avatar and its progress,
 * change-photo button, the name, bio and Instagram texts, the sign-out button and the view with id
 * block. The view model given to setViewModel takes change-photo, save and sign-out taps, and the
 * fragment given to setFragment takes back and the three field taps that open their editors. The
 * two sets of views do not overlap, so the setters can run in either order. Each getter returns
 * null until its setter has run.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.profileEdit.SnProfileEditFragment;
import com.norvero.sixhandssocialnetwork.ui.fragments.profileEdit.SnProfileEditViewModel;

/**
 * Binding of res/layout/fragment_sn_profile_edit.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the view model and the fragment receive the clicks.
 */
public class FragmentSnProfileEditBinding extends BindingBase {
    public final Button backBtn;
    public final Button saveBtn;
    public final ProgressBar progress;
    public final ImageView avatar;
    public final ProgressBar avatarProgress;
    public final Button changePhotoBtn;
    public final TextView userName;
    public final TextView bio;
    public final TextView instagram;
    public final Button signOutBtn;
    public final View block;
    private SnProfileEditViewModel viewModel;
    private SnProfileEditFragment fragment;

    /**
     * Lookups run once. block accepts any view class because it is typed as View, while the other
     * fields throw ClassCastException on an incompatible view.
     */
    private FragmentSnProfileEditBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.backBtn);
        saveBtn = root.findViewById(R.id.saveBtn);
        progress = root.findViewById(R.id.progress);
        avatar = root.findViewById(R.id.avatar);
        avatarProgress = root.findViewById(R.id.avatarProgress);
        changePhotoBtn = root.findViewById(R.id.changePhotoBtn);
        userName = root.findViewById(R.id.userName);
        bio = root.findViewById(R.id.bio);
        instagram = root.findViewById(R.id.instagram);
        signOutBtn = root.findViewById(R.id.signOutBtn);
        block = root.findViewById(R.id.block);
    }

    /**
     * Same as a null parent with no attach: a detached tree whose root's XML layout parameters are
     * not applied.
     */
    public static FragmentSnProfileEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true and a non-null parent, inflate returns the parent, and every id is
     * then looked up in the parent's subtree.
     */
    public static FragmentSnProfileEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_profile_edit, parent, attachToParent));
    }

    public static FragmentSnProfileEditBinding bind(View view) {
        return new FragmentSnProfileEditBinding(view);
    }

    public SnProfileEditViewModel getViewModel() {
        return viewModel;
    }

    /** The layout's clicks: changePhotoBtn -> onChangePhotoBtnClick(), saveBtn -> onSaveBtnClick(), signOutBtn -> onSignOutBtnClick(). */
    public void setViewModel(SnProfileEditViewModel viewModel) {
        // Each lambda calls the captured view model directly, so it must be non-null. A second
        // call replaces the three listeners.
        this.viewModel = viewModel;
        changePhotoBtn.setOnClickListener(v -> viewModel.onChangePhotoBtnClick());
        saveBtn.setOnClickListener(v -> viewModel.onSaveBtnClick());
        signOutBtn.setOnClickListener(v -> viewModel.onSignOutBtnClick());
    }

    public SnProfileEditFragment getFragment() {
        return fragment;
    }

    /** The layout's clicks: backBtn -> navigateUp(), userName -> navigateToEditName(), bio -> navigateToEditBio(), instagram -> navigateToEditInstagram(). */
    public void setFragment(SnProfileEditFragment fragment) {
        // setOnClickListener marks each view clickable, so the plain userName, bio and instagram
        // TextViews start responding to taps here. Pass a non-null fragment.
        this.fragment = fragment;
        backBtn.setOnClickListener(v -> fragment.navigateUp());
        userName.setOnClickListener(v -> fragment.navigateToEditName());
        bio.setOnClickListener(v -> fragment.navigateToEditBio());
        instagram.setOnClickListener(v -> fragment.navigateToEditInstagram());
    }
}
