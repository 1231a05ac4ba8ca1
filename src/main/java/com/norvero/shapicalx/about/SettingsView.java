package com.norvero.shapicalx.about;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface SettingsView extends EditablePresenter<SettingsPresenter> {

    void setVersionText(String versionName);

    void setCustomGraphicsEnabled(boolean enabled);

    void setCustomGraphicsChecked(boolean checked);

    void setResetTooltipsEnabled(boolean enabled);
}
