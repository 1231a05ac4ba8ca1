/*
 * Contract for the toggle row, with TutorialGroup as model and TutorialListener as listener.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.tutorialui.TutorialGroup;
import com.norvero.shapicalx.tutorialui.TutorialListener;

public interface MoreLessPresenter extends ListenerView<MoreLessView, TutorialGroup, TutorialListener> {
    /**
     * MoreLessPresenterImpl passes position unchanged to onSectionToggled.
     */
    void onToggleClick(int position);
}
