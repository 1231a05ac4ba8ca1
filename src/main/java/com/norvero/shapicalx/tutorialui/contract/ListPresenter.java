/*
 * Contract for the tutorial list presenter. It covers scroll, refresh, progress and empty-state
 * display, showing tutorials, item change notices, section filtering and access to each row's
 * TutorialItemPresenter.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.tutorials.Tutorial;

import java.util.List;

public interface ListPresenter extends EditablePresenter<ListView> {
    void onScrolled(int position);

    void setRefreshing(boolean refreshing);

    void showTutorials(List<Tutorial> tutorials, int revealRange);

    void notifyItemChanged(int position);

    void notifyItemRangeChanged(int startPosition, int numItems);

    TutorialItemPresenter getItemPresenter(int position);

    void onSectionFilter(String section);

    void setItems(List<Object> tutorials);

    void setProgressVisible(boolean visible);

    void setEmptyStateVisible(boolean visible);
}
