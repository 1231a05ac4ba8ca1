/*
 * View side of a tutorial card. TutorialItemPresenterImpl fills it in setItem and sets hint, link
 * and video visibility from whether the tutorial's link, description and author name are empty.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;
import com.norvero.shapicalx.tutorials.TutorialStage;

import java.util.List;

public interface TutorialItemView extends BasePresenter<TutorialItemPresenter> {
    void setDifficulty(int color);

    void setVideoVisible(boolean visible);

    void setDuration(int color);

    /**
     * TutorialItemPresenterImpl passes the image file's version as newIcons.
     */
    void setAuthorInfo(String text, long newIcons);

    void setHint(String text);

    void setTitle(String text);

    void clearViews();

    void setSteps(List<TutorialStage> stages);

    void setIconRes(int icon);

    void showContent();

    void setLinkVisible(boolean visible);

    void setVideoUrl(String link);

    void setHintVisible(boolean visible);

    void setCategory(int color);
}
