/*
 * Settings screen that turns button taps and the auto-save switch into calls on a
 * SettingsPresenter, and offers setters the presenter uses to show the version and to enable the
 * custom graphics switch and the reset tooltips button. The constructor builds an AboutPresenter
 * and attaches the fragment to it, so the presenter exists before any lifecycle callback;
 * onActivityCreated and onDestroyView then bracket the presenter's onCreate and onDestroy. Views
 * are looked up once in onCreateView, and the setters write to those cached references.
 */
package com.norvero.shapicalx.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class SettingsFragment extends BaseAnimatedFragment implements SettingsView,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Buttons listed here get both the click handler and the alpha touch feedback; backBtn,
     * sixhandsBtn and codeBtn get only the click handler.
     */
    public static int switchIds[] = {
            R.id.twitterBtn,
            R.id.facebookBtn,
            R.id.instagramBtn,
            R.id.contactUsBtn,
            R.id.privacyPolicyBtn,
            R.id.termsOfUseBtn,
            R.id.moreAppsBtn,
            R.id.resetTooltipsBtn,
            R.id.tutorialsBtn
    };

    private View resetTooltipsButton;
    private View saveCustomGraphicsItem;
    private Switch saveCustomGraphicsSwitch;
    private TextView appVersionText;

    private SettingsPresenter presenter;
    /**
     * One listener instance is shared by every button, since it only reads the view it is given.
     */
    public static final View.OnTouchListener buttonTouchListener = new ButtonAlphaTouchListener();

    public SettingsFragment() {
        // Attaching here means presenter is set as soon as the fragment is constructed.
        setPresenter(new AboutPresenter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter can already push values into the cached views.
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_settings_layout, container, false);
        view.findViewById(R.id.backBtn).setOnClickListener(this);
        view.findViewById(R.id.sixhandsBtn).setOnClickListener(this);
        view.findViewById(R.id.codeBtn).setOnClickListener(this);

        for (int i = 0; i < switchIds.length; i++) {
            bindClickListeners(view, switchIds[i]);
        }

        resetTooltipsButton = view.findViewById(R.id.resetTooltipsBtn);

        saveCustomGraphicsItem = view.findViewById(R.id.saveCustomGraphicsItem);
        saveCustomGraphicsSwitch = view.findViewById(R.id.saveCustomGraphicsSwitch);
        appVersionText = view.findViewById(R.id.appVersion);

        // Attached after lookup; a setChecked call from setAutoSaveChecked also reaches
        // onCheckedChanged and is forwarded to the presenter.
        saveCustomGraphicsSwitch.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public SettingsPresenter getEditorView() {
        return presenter;
    }

    /**
     * Used to attach appropriate SettingsPresenter impl.
     */
    public void setPresenter(SettingsPresenter presenter) {
        // A null presenter fails at once with NullPointerException instead of on the first click.
        Preconditions.checkNotNull(presenter);
        this.presenter = (SettingsPresenter) presenter;
        this.presenter.attachView(this);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onClick(View v) {
        // Ids not matched fall through and are ignored; the resetTooltipsBtn case calls
        // unlockSettings.
        switch (v.getId()) {
            case R.id.resetTooltipsBtn:
                presenter.unlockSettings();
                break;
            case R.id.twitterBtn:
                presenter.openTwitter();
                break;
            case R.id.facebookBtn:
                presenter.openFacebook();
                break;
            case R.id.instagramBtn:
                presenter.openInstagram();
                break;
            case R.id.contactUsBtn:
                presenter.sendSupportEmail();
                break;
            case R.id.privacyPolicyBtn:
                presenter.openPrivacyPolicy();
                break;
            case R.id.termsOfUseBtn:
                presenter.openTerms();
                break;
            case R.id.tutorialsBtn:
                presenter.openTutorials();
                break;
            case R.id.sixhandsBtn:
                presenter.openWebsite();
                break;
            case R.id.moreAppsBtn:
                presenter.openDeveloperPage();
                break;
            case R.id.backBtn:
                presenter.hideSettings();
                break;
            case R.id.codeBtn:
                presenter.onPromoCode();
                break;
        }
    }

    /**
     * The layout must contain a view with this id, since findViewById returns null otherwise and
     * the next line would throw.
     */
    public void bindClickListeners(View view, int id) {
        View v = view.findViewById(id);
        v.setOnClickListener(this);
        v.setOnTouchListener(buttonTouchListener);
    }

    @Override
    public void setVersionText(String versionText) {
        appVersionText.setText(versionText);
    }

    @Override
    public void setCustomGraphicsVisible(boolean enabled) {
        // The disabled state shows as half alpha on the whole row plus a disabled switch.
        saveCustomGraphicsItem.setAlpha(enabled ? 1f : 0.5f);
        saveCustomGraphicsSwitch.setEnabled(enabled);
    }

    @Override
    public void setPromoCodeVisible(boolean enabled) {
        // Acts on the reset tooltips button, the same button that onClick routes to
        // unlockSettings.
        resetTooltipsButton.setAlpha(enabled ? 1f : 0.5f);
        resetTooltipsButton.setEnabled(enabled);
    }

    @Override
    public void setAutoSaveChecked(boolean checked) {
        saveCustomGraphicsSwitch.setChecked(checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user toggles and for programmatic setChecked calls alike.
        presenter.setCustomGraphicsAutoSave(isChecked);
    }
}
