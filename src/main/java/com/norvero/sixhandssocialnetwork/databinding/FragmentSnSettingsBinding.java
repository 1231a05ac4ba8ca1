/*
 * Looks up the settings screen's views once, by id, from the root that inflate or bind supplies,
 * and keeps them as final fields; the shop row is wrapped in its own SnSettingsShopItemBinding. No
 * listener is set while the binding is built. A caller must then pass the fragment to setOwner,
 * which stores it and sends each button's click to one of the fragment's methods. The views are
 * never looked up again, so the fields stay tied to the root they were found under.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.settingsBase.SnSettingFragmentBase;

/**
 * Binding of res/layout/fragment_sn_settings.xml, written as the data-binding compiler would generate
 * it: a field per view the code uses; setOwner wires the layout's clicks to the fragment.
 */
public class FragmentSnSettingsBinding extends BindingBase {
    public final View backBtn;
    public final View logInOutBtn;
    public final TextView logInOutTitle;
    public final ProgressBar logInOutProgress;
    public final TextView shopBtnTitle;
    public final SnSettingsShopItemBinding shopBtn;
    public final View instagramBtn;
    public final View feedbackBtn;
    public final View developerBtn;
    public final View privacyBtn;
    public final View termsBtn;
    public final TextView appVersion;
    private SnSettingFragmentBase owner;

    private FragmentSnSettingsBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.backBtn);
        logInOutBtn = root.findViewById(R.id.logInOutBtn);
        logInOutTitle = root.findViewById(R.id.logInOutTitle);
        logInOutProgress = root.findViewById(R.id.logInOutProgress);
        shopBtnTitle = root.findViewById(R.id.shopBtnTitle);
        // The shop row is an included layout: bind wraps the view with id shopBtn, and setOwner
        // listens on that binding's root rather than on a view found here.
        shopBtn = SnSettingsShopItemBinding.bind(root.findViewById(R.id.shopBtn));
        instagramBtn = root.findViewById(R.id.instagramBtn);
        feedbackBtn = root.findViewById(R.id.feedbackBtn);
        developerBtn = root.findViewById(R.id.developerBtn);
        privacyBtn = root.findViewById(R.id.privacyBtn);
        termsBtn = root.findViewById(R.id.termsBtn);
        appVersion = root.findViewById(R.id.appVersion);
    }

    public static FragmentSnSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, LayoutInflater returns parent instead of the inflated view, so
     * the binding's root becomes parent and each lookup searches all of parent's children.
     */
    public static FragmentSnSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_settings, parent, attachToParent));
    }

    public static FragmentSnSettingsBinding bind(View view) {
        return new FragmentSnSettingsBinding(view);
    }

    public SnSettingFragmentBase getOwner() {
        return owner;
    }

    /**
     * Each listener captures the argument, not the field, so calling setOwner again replaces every
     * listener. A null owner is stored, but the first click would then throw a
     * NullPointerException.
     */
    public void setOwner(SnSettingFragmentBase owner) {
        this.owner = owner;
        backBtn.setOnClickListener(v -> owner.onBackPressed());
        logInOutBtn.setOnClickListener(v -> owner.loadProfileIfNeeded());
        shopBtn.getRoot().setOnClickListener(v -> owner.onShopClicked());
        instagramBtn.setOnClickListener(v -> owner.openInstagram());
        feedbackBtn.setOnClickListener(v -> owner.sendFeedbackEmail());
        developerBtn.setOnClickListener(v -> owner.openDeveloperPage());
        privacyBtn.setOnClickListener(v -> owner.openPrivacyPolicy());
        termsBtn.setOnClickListener(v -> owner.openTerms());
    }
}
