/*
 * Title bar of the text edit screen. It sets the title by an int id and toggles the pro badge and
 * the trial banner.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface TitleView extends EditablePresenter<PageNavigationPresenter> {
    void setProBadgeVisible(boolean visible);
    void setTrialBannerVisible(boolean visible);
    void setTitle(int titleId);
}
