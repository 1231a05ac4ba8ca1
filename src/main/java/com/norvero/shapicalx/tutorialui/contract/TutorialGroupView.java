/*
 * Contract for a group row with an untyped model and a TutorialListener; its implementation
 * forwards showAllTutorials to onShowAll.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.tutorialui.TutorialListener;

public interface TutorialGroupView extends ListenerView<TutorialGroupPresenter, Object, TutorialListener> {
    void showAllTutorials();
}
