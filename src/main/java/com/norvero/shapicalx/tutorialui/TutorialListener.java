/*
 * Callbacks from tutorial list rows. TutorialItemPresenterImpl calls the click, link, open, info,
 * sections and refresh methods; MoreLessPresenterImpl calls onSectionToggled;
 * TutorialGroupViewImpl calls onShowAll.
 */
package com.norvero.shapicalx.tutorialui;

import com.norvero.shapicalx.tutorialui.contract.TutorialItemPresenter;
import com.norvero.shapicalx.tutorials.Tutorial;

public interface TutorialListener {
    void showSections();

    void onTutorialClick(TutorialItemPresenter view, Tutorial tutorial);

    void onSectionToggled(TutorialGroup group, int position);

    void onTutorialOpen(Tutorial tutorial);

    void onLinkClick(String source);

    void onShowAll();

    void onTutorialInfo(Tutorial tutorial);

    void onSectionsRefresh();
}
