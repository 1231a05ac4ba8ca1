/*
 * Fills one stage row from a TutorialStage. setItem takes the name and version of the stage's file
 * and the stage's localized name and description. It also passes two color values to the level and
 * number setters.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.tutorialui.TutorialListItem;
import com.norvero.shapicalx.tutorialui.contract.StageItemPresenter;
import com.norvero.shapicalx.tutorialui.contract.StageItemView;
import com.norvero.shapicalx.tutorials.TutorialFile;
import com.norvero.shapicalx.tutorials.TutorialStage;

import java.util.Locale;

public class StageItemPresenterImpl implements StageItemPresenter {

    private StageItemView view;
    private TutorialStage stage;

    @Override
    public void attachView(StageItemView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setListener(TutorialListItem listener) {

    }

    @Override
    public void setItem(TutorialStage stage) {
        this.stage = stage;
        String locale = Locale.getDefault().getLanguage();
        TutorialFile image = this.stage.getFile();
        view.setTitleAndDate(image.getName(), image.getVersion());
        view.setStageTitle(stage.getName(locale));
        view.setStageDescription(stage.getDescription(locale));
        view.setStageLevel(stage.getDescriptionColor());
        view.setStageNumber(stage.getNameColor());
    }
}
