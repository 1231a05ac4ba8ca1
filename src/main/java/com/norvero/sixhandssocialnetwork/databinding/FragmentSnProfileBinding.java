/*
 * Finds the profile screen's header buttons, avatar and its progress, name, Instagram row and bio,
 * the edit, follow and login-to-follow buttons, the two tab titles with their ViewPager2, and the
 * no-connection and progress views. Clicks are split between two owners: setFragment wires
 * navigation and tab taps to SnProfileFragment, and setViewModel wires only the follow button to
 * SnProfileViewModel. The two setters touch different views, so they can run in either order, and
 * neither undoes the other. Until a setter runs, its views get no listener from this binding, and
 * its getter returns null.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.SnProfileFragment;
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.SnProfileViewModel;

/**
 * Binding of res/layout/fragment_sn_profile.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the fragment and its view model receive the clicks.
 */
public class FragmentSnProfileBinding extends BindingBase {
    public final Button backBtn;
    public final Button settingsBtn;
    public final ImageView avatar;
    public final ProgressBar avatarProgress;
    public final TextView userName;
    public final LinearLayout instagramLayout;
    public final TextView instagram;
    public final TextView bio;
    public final FrameLayout editFollowBtnsLayout;
    public final Button editBtn;
    public final FrameLayout followBtnLayout;
    public final Button followBtn;
    /**
     * The login-to-follow button goes to the fragment's navigateToLogin, while followBtn next to
     * it goes to the view model. The binding itself never shows or hides either one.
     */
    public final Button loginToFollowBtn;
    public final ProgressBar subscribeProgress;
    public final TextView contentTab;
    public final TextView collectionsTab;
    /**
     * The contentTab and collectionsTab clicks call the fragment's select methods. This binding
     * does not link those titles to the ViewPager2 in any other way.
     */
    public final ViewPager2 tabVP;
    public final TextView noInternetConnection;
    public final FrameLayout progressLayout;
    public final ProgressBar progress;
    private SnProfileFragment fragment;
    private SnProfileViewModel viewModel;

    /**
     * All twenty view lookups happen here, once. A missing id leaves its field null, and an
     * incompatible class throws ClassCastException.
     */
    private FragmentSnProfileBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.backBtn);
        settingsBtn = root.findViewById(R.id.settingsBtn);
        avatar = root.findViewById(R.id.avatar);
        avatarProgress = root.findViewById(R.id.avatarProgress);
        userName = root.findViewById(R.id.userName);
        instagramLayout = root.findViewById(R.id.instagramLayout);
        instagram = root.findViewById(R.id.instagram);
        bio = root.findViewById(R.id.bio);
        editFollowBtnsLayout = root.findViewById(R.id.editFollowBtnsLayout);
        editBtn = root.findViewById(R.id.editBtn);
        followBtnLayout = root.findViewById(R.id.followBtnLayout);
        followBtn = root.findViewById(R.id.followBtn);
        loginToFollowBtn = root.findViewById(R.id.loginToFollowBtn);
        subscribeProgress = root.findViewById(R.id.subscribeProgress);
        contentTab = root.findViewById(R.id.contentTab);
        collectionsTab = root.findViewById(R.id.collectionsTab);
        tabVP = root.findViewById(R.id.tabVP);
        noInternetConnection = root.findViewById(R.id.noInternetConnection);
        progressLayout = root.findViewById(R.id.progressLayout);
        progress = root.findViewById(R.id.progress);
    }

    /**
     * Inflates with no parent and without attaching, returning a detached tree.
     */
    public static FragmentSnProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true and parent is non-null, LayoutInflater returns parent, so bind
     * searches the parent's whole subtree.
     */
    public static FragmentSnProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_profile, parent, attachToParent));
    }

    public static FragmentSnProfileBinding bind(View view) {
        return new FragmentSnProfileBinding(view);
    }

    public SnProfileFragment getFragment() {
        return fragment;
    }

    /** The layout's clicks: backBtn -> onBackPressed(), settingsBtn -> openSettings(), editBtn -> openProfileEdit(), loginToFollowBtn -> navigateToLogin(), instagramLayout -> openInstagram(), contentTab -> selectContentTab(), collectionsTab -> selectCollectionsTab(). */
    public void setFragment(SnProfileFragment fragment) {
        // setOnClickListener also makes a view clickable, so instagramLayout, a LinearLayout, and
        // the two tab TextViews take taps once this runs. Pass a non-null fragment, since all
        // seven lambdas call it directly.
        this.fragment = fragment;
        backBtn.setOnClickListener(v -> fragment.onBackPressed());
        settingsBtn.setOnClickListener(v -> fragment.openSettings());
        editBtn.setOnClickListener(v -> fragment.openProfileEdit());
        loginToFollowBtn.setOnClickListener(v -> fragment.navigateToLogin());
        instagramLayout.setOnClickListener(v -> fragment.openInstagram());
        contentTab.setOnClickListener(v -> fragment.selectContentTab());
        collectionsTab.setOnClickListener(v -> fragment.selectCollectionsTab());
    }

    public SnProfileViewModel getViewModel() {
        return viewModel;
    }

    /** The layout's clicks: followBtn -> onFollowBtnClick(). */
    public void setViewModel(SnProfileViewModel viewModel) {
        // Only followBtn is bound here. Calling again swaps its single listener to the new view
        // model, and the field changes with it.
        this.viewModel = viewModel;
        followBtn.setOnClickListener(v -> viewModel.onFollowBtnClick());
    }
}
