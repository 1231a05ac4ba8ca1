/*
 * Holds which list, projects or templates, is chosen in the button panel. It restyles the two
 * buttons through the attached view and sends a message telling the controls panel to switch its
 * content. The source starts as PROJECTS. Both attachView and setMessageBus must have run before
 * the first switch, since setSource uses the view and the message bus.
 */
package com.norvero.shapicalx.ui.projectsScreen.presenters;

import android.os.Bundle;

import com.google.common.base.j;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.actions.ActionEvent;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.projectsScreen.contracts.ProjectsBPPresenterContract;
import com.norvero.shapicalx.ui.projectsScreen.contracts.ProjectsBPViewContract;
import com.norvero.shapicalx.ui.projectsScreen.enums.ProjectsSource;
import com.norvero.shapicalx.ui.projectsScreen.messages.ProjectsSourceMessage;

public class ProjectsBPPresenter extends PanelFragment implements ProjectsBPPresenterContract  {

    private ProjectsBPViewContract view;
    /**
     * Starts as PROJECTS, so a first showProjects call does nothing and only a change to TEMPLATES
     * sends a message.
     */
    private ProjectsSource source = ProjectsSource.PROJECTS;
    private EditorController messageBus;

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void showTemplates() {
        if (source != ProjectsSource.TEMPLATES) {
            // Обновляем выбранность кнопок и сам контент показываем
            setSource(ProjectsSource.TEMPLATES);
        }
    }

    @Override
    public void showProjects() {
        if (source != ProjectsSource.PROJECTS) {
            // Обновляем выбранность кнопок и сам контент показываем
            setSource(ProjectsSource.PROJECTS);
        }
    }

    /**
     * For TEMPLATES this marks projects unselected and templates selected, then sends a
     * ProjectsSourceMessage carrying TEMPLATES as MSG_TO_PANEL to the CONTROLS panel.
     */
    private void setSource(ProjectsSource source)  {
        this.source = source;
        view.setProjectsSelected(source == ProjectsSource.PROJECTS);
        view.setTemplatesSelected(source == ProjectsSource.TEMPLATES);
        // Отправляем команду соответствующему CP
        ProjectsSourceMessage m = new ProjectsSourceMessage(this.source);
        messageBus.sendMessage(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, m);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreSnapshot(Bundle b) {

    }

    @Override
    public boolean handleAction(ActionEvent action) {
        // Reports every action as not handled.
        return false;
    }

    @Override
    public void setSelected(boolean enabled) {

    }

    @Override
    public void setHighlighted(boolean enabled) {

    }

    @Override
    public void setMessageBus(EditorController h) {
        messageBus = h;
    }

    @Override
    public void attachView(ProjectsBPViewContract view) {
        this.view = j.a(view);
    }
}
