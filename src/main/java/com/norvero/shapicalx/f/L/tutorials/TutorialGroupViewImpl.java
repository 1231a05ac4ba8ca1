/*
 * Relays a tutorial group's show-all action to a TutorialListener. attachView and setListener
 * store non-null references, and showAllTutorials calls onShowAll. setItem accepts any object and
 * keeps nothing.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.tutorialui.TutorialListener;
import com.norvero.shapicalx.tutorialui.contract.TutorialGroupPresenter;
import com.norvero.shapicalx.tutorialui.contract.TutorialGroupView;

public class TutorialGroupViewImpl implements TutorialGroupView {

    private TutorialGroupPresenter groupPresenter;
    private TutorialListener listener;

    @Override
    public void attachView(TutorialGroupPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.groupPresenter = presenter;
    }

    @Override
    public void setListener(TutorialListener listener) {
        Preconditions.checkNotNull(listener);
        this.listener = listener;
    }

    @Override
    public void setItem(Object item) {
    }

    @Override
    public void showAllTutorials() {
        // Needs setListener first; otherwise listener is null and this throws.
        listener.onShowAll();
    }
}
