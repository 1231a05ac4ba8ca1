/*
 * View side of the header row, which takes its text through setHeaderText.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.presenters2.ViewProvider;

public interface HeaderView extends ViewProvider<HeaderPresenter> {
    void setHeaderText(String text);
}
