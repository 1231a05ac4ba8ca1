/*
 * Actions the settings screen forwards to its presenter, one for each button in SettingsFragment,
 * plus the auto-save switch state; SettingsFragment attaches an AboutPresenter.
 */
package com.norvero.shapicalx.about;

import com.norvero.shapicalx.editor.views.EditorView;

public interface SettingsPresenter extends EditorView<SettingsView> {

    void openTutorials();

    void unlockSettings();

    void openPrivacyPolicy();

    void openTerms();

    void openWebsite();

    void sendSupportEmail();

    void openDeveloperPage();

    void onPromoCode();

    void openFacebook();

    void openInstagram();

    void openTwitter();

    void hideSettings();

    void setCustomGraphicsAutoSave(boolean autoSave);
}
