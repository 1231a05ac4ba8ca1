/*
 * Contract for a tutorial card presenter, with Tutorial as model and TutorialListener as listener;
 * the on* methods carry the card's clicks and bind/unbind events.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.tutorialui.TutorialListener;
import com.norvero.shapicalx.tutorials.Tutorial;

public interface TutorialItemPresenter extends ListenerView<TutorialItemView, Tutorial, TutorialListener> {
    void onRelatedClick();

    void onOpenClick();

    void onItemClick();

    void onUnbind();

    void onInfoClick();

    void onBind();

    void onSectionClick();

    void onCollapseClick();
}
