/*
 * Contract for one project card, which the list presenter fills with date text, cover and size
 * visibility, then shows or clears.
 */
package com.norvero.shapicalx.projects.contract;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ProjectCardView extends BasePresenter<ProjectListPresenter> {

    void setDateText(String text);

    void setCover(String path, int width, int height);

    void setSizeVisible(boolean visible);

    void clearData();

    void showData();
}
