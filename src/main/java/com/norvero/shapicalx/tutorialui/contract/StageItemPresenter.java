/*
 * Contract for a stage row, with TutorialStage as model and TutorialListItem as listener.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.tutorialui.TutorialListItem;
import com.norvero.shapicalx.tutorials.TutorialStage;

public interface StageItemPresenter extends ListenerView<StageItemView, TutorialStage, TutorialListItem> {
}
