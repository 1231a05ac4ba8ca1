/*
 * Drives the expand/collapse toggle row of a TutorialGroup. setItem stores the group and paints
 * the toggle from its expanded flag. onToggleClick flips that flag on the group itself, repaints,
 * then reports to the TutorialListener. attachView must come before setItem, and attachView,
 * setListener and setItem must all come before onToggleClick.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.tutorialui.TutorialGroup;
import com.norvero.shapicalx.tutorialui.TutorialListener;
import com.norvero.shapicalx.tutorialui.contract.MoreLessPresenter;
import com.norvero.shapicalx.tutorialui.contract.MoreLessView;

public class MoreLessPresenterImpl implements MoreLessPresenter {

    private MoreLessView view;
    private TutorialListener listener;
    private TutorialGroup group;

    /**
     * Text and icon both follow group.getExpanded(): true picks seeMore and ic_collapse, false
     * picks seeLess and ic_expand.
     */
    private void updateToggle() {
        view.setToggleText(group.getExpanded() ? R.string.seeMore : R.string.seeLess);
        view.setToggleIcon(group.getExpanded() ? R.drawable.ic_collapse : R.drawable.ic_expand);
    }

    @Override
    public void attachView(MoreLessView presenter) {
        Preconditions.checkNotNull(presenter);
        this.view = presenter;
    }

    @Override
    public void setItem(TutorialGroup group) {
        this.group = group;
        updateToggle();
    }

    @Override
    public void setListener(TutorialListener listener) {
        Preconditions.checkNotNull(listener);
        this.listener = listener;
    }

    @Override
    public void onToggleClick(int position) {
        // The flag changes on the group object itself before the listener runs, so
        // onSectionToggled receives a group that already has the new state.
        group.setExpanded(!group.getExpanded());
        updateToggle();
        listener.onSectionToggled(group, position);
    }
}
