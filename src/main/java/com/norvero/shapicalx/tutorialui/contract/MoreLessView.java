/*
 * View side of the toggle row; both setters take resource ids.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface MoreLessView extends BasePresenter<MoreLessPresenter> {
    void setToggleText(int text);

    void setToggleIcon(int icon);
}
