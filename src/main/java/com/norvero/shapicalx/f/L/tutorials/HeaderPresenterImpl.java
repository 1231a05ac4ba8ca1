/*
 * Shows a header row's text: attachView stores a non-null HeaderView, and setModel passes each
 * String straight to that view's setHeaderText.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.tutorialui.contract.HeaderPresenter;
import com.norvero.shapicalx.tutorialui.contract.HeaderView;

public class HeaderPresenterImpl implements HeaderPresenter {

    private HeaderView view;

    @Override
    public void attachView(HeaderView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setModel(String text) {
        // Needs attachView first; with no view attached this throws NullPointerException.
        view.setHeaderText(text);
    }
}
