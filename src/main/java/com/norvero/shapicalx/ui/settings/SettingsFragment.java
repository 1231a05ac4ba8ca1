/*
 * Builds the settings screen and turns each button click into its own presenter call through one
 * switch on the view id. Buttons listed in buttonIds get both the click handler and the shared
 * pressFeedbackListener, which dims a pressed button to half opacity. The back, sixhands and code
 * buttons get only the click handler. Changes to the switch go to onSaveCustomGraphicsChanged. The
 * presenter pushes state back through the setters for the app version, the switch state and the
 * enabled flags. Nothing is saved or restored.
 */
package com.norvero.shapicalx.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class SettingsFragment extends PanelFragment implements SettingsView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private View resetTooltipsButton;
    private Switch saveCustomGraphicsSwitch;
    private TextView appVersionText;
    private View saveCustomGraphicsItem;
    private SettingsPresenter presenter;
    /**
     * Every id here must exist in new_settings_layout; otherwise findViewById returns null and
     * bindButton throws a NullPointerException.
     */
    public static int[] buttonIds = new int[] {R.id.twitterBtn, R.id.facebookBtn, R.id.instagramBtn,
            R.id.contactUsBtn, R.id.privacyPolicyBtn, R.id.termsOfUseBtn, R.id.moreAppsBtn,
            R.id.resetTooltipsBtn, R.id.tutorialsBtn };

    public SettingsFragment() {
        setPresenter(new SettingsPresenterImpl());
    }

    @Override
    public void setAppVersion(String version) {
        // appVersionText is assigned only in onCreateView, so the presenter must call this after
        // the view is created.
        appVersionText.setText(version);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View settingsView = inflater.inflate(R.layout.new_settings_layout, container, false);
        settingsView.findViewById(R.id.backBtn).setOnClickListener(this);
        settingsView.findViewById(R.id.sixhandsBtn).setOnClickListener(this);
        settingsView.findViewById(R.id.codeBtn).setOnClickListener(this);
        for (int btnId: buttonIds)
            bindButton(settingsView, btnId);
        // resetTooltipsBtn is also in buttonIds, so it already has the click and touch listeners;
        // this lookup only keeps a reference for setResetTooltipsEnabled.
        resetTooltipsButton = settingsView.findViewById(R.id.resetTooltipsBtn);
        saveCustomGraphicsItem = settingsView.findViewById(R.id.saveCustomGraphicsItem);
        saveCustomGraphicsSwitch = (Switch) settingsView.findViewById(R.id.saveCustomGraphicsSwitch);
        appVersionText = (TextView) settingsView.findViewById(R.id.appVersion);
        // The checked listener is attached last, after all views have been looked up.
        saveCustomGraphicsSwitch.setOnCheckedChangeListener(this);
        return settingsView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        presenter.onSaveCustomGraphicsChanged(isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebookBtn:
                presenter.onFacebookClick();
                break;
            case R.id.instagramBtn:
                presenter.onInstagramClick();
                break;
            case R.id.twitterBtn:
                presenter.onTwitterClick();
                break;
            case R.id.backBtn:
                presenter.onBackClick();
                break;
            case R.id.contactUsBtn:
                presenter.onContactUsClick();
                break;
            case R.id.privacyPolicyBtn:
                presenter.onPrivacyPolicyClick();
                break;
            case R.id.termsOfUseBtn:
                presenter.onTermsOfUseClick();
                break;
            case R.id.moreAppsBtn:
                presenter.onMoreAppsClick();
                break;
            case R.id.resetTooltipsBtn:
                presenter.onResetTooltipsClick();
                break;
            case R.id.sixhandsBtn:
                presenter.onDeveloperClick();
                break;
            case R.id.codeBtn:
                presenter.onCodeClick();
                break;
            case R.id.tutorialsBtn:
                presenter.onTutorialsClick();
                break;
            default:
                // Ids without a case are ignored.
                return;
        }
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public SettingsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setSaveCustomGraphicsChecked(boolean isChecked) {
        // setChecked fires onCheckedChanged whenever the value changes, so the presenter also
        // receives onSaveCustomGraphicsChanged for values it sets itself.
        saveCustomGraphicsSwitch.setChecked(isChecked);
    }

    @Override
    public void setResetTooltipsEnabled(boolean enabled) {
        // pressFeedbackListener skips disabled views, so the 0.5 alpha set here stays until the
        // button is enabled again.
        resetTooltipsButton.setAlpha(enabled ? 1 : 0.5f);
        resetTooltipsButton.setEnabled(enabled);
    }

    @Override
    public void setSaveCustomGraphicsEnabled(boolean enabled) {
        // The whole item row is dimmed, but only the switch is disabled.
        saveCustomGraphicsItem.setAlpha(enabled ? 1.0f : 0.5f);
        saveCustomGraphicsSwitch.setEnabled(enabled);
    }

    public void bindButton(View container, int id) {
        View button = container.findViewById(id);
        button.setOnClickListener(this);
        // The touch listener returns false, so the same touch still produces the click that
        // reaches onClick.
        button.setOnTouchListener(pressFeedbackListener);
    }

    public void setPresenter(SettingsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    // Dims an enabled button while it is pressed
    public static final View.OnTouchListener pressFeedbackListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!v.isEnabled()) {
                // Disabled views keep whatever alpha the enable setters gave them.
                return false;
            }
            // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN matches for any
            // pointer.
            int actioncode = event.getAction() & MotionEvent.ACTION_MASK;
            switch (actioncode) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    v.setAlpha(0.5f);
                    break;
                // Moves keep the pressed alpha.
                case MotionEvent.ACTION_MOVE:
                    break;
                // Every other action restores full opacity: up, cancel and the rest.
                default:
                    v.setAlpha(1.0f);
                    break;
            }
            // The event is never consumed, so the view's normal press and click handling still
            // runs.
            return false;
        }
    };
}
