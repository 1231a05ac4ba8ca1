/*
 * Setters a SettingsPresenter calls to update the settings screen; SettingsFragment implements
 * them over its cached views.
 */
package com.norvero.shapicalx.about;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface SettingsView extends EditablePresenter<SettingsPresenter> {

    void setVersionText(String versionName);

    void setCustomGraphicsVisible(boolean enabled);

    void setAutoSaveChecked(boolean checked);

    void setPromoCodeVisible(boolean enabled);
}
