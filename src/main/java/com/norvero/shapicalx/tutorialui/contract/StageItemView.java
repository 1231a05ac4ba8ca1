/*
 * View side of a stage row. StageItemPresenterImpl gives it the file name and version, localized
 * title and description, and two color values.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface StageItemView extends BasePresenter<StageItemPresenter> {
    void setTitleAndDate(String name, long version);

    void setStageNumber(int number);

    void setStageTitle(String name);

    void setStageDescription(String description);

    void setStageLevel(int level);
}
