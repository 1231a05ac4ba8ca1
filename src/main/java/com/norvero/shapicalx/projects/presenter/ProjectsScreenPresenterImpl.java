/*
 * Presents the saved-projects and template lists and turns clicks into editor actions. onCreate
 * loads both lists from the project loader, puts a null placeholder at the front of the saved
 * list, sorts it and shows the list for the current source. Clicks start, open or load a project.
 * Long clicks remember the position and show the options fragment, whose PROJECT_ACTION message
 * later duplicates or deletes that remembered project. Duplicates come back through
 * ProjectSelectionListener and ProjectOpenTask and are inserted at position 1. showModel and
 * attachView must run before onCreate.
 */
package com.norvero.shapicalx.projects.presenter;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.projects.contract.ProjectsScreenPresenter;
import com.norvero.shapicalx.projects.contract.ProjectsScreenView;
import com.norvero.shapicalx.projects.message.ProjectsSourceChangedMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.projectOptionsFragment.ProjectActionMessage;
import com.norvero.shapicalx.ui.projectOptionsFragment.ProjectOptionsFragment;
import com.norvero.shapicalx.ui.projectsScreen.enums.ProjectsSource;

import java.util.Collections;
import java.util.List;

public class ProjectsScreenPresenterImpl implements ProjectsScreenPresenter {
    private EditorController panelHost;
    /**
     * Position of the last long-pressed item, read when a PROJECT_ACTION message arrives.
     */
    private int selectedIndex;
    private List<Project> projects;
    private List<Project> templates;
    private ProjectsSource source = ProjectsSource.PROJECTS;
    private ProjectsScreenView view;

    public ProjectsScreenPresenterImpl() {
    }

    private void updateView() {
        switch (this.source) {
            case PROJECTS:
                this.view.setProjects(this.projects);
                break;
            case TEMPLATES:
                this.view.setProjects(this.templates);
        }

    }

    private void showRenameDialog(final int position) {
        // position 0 is the placeholder entry that starts a new project from an image
        if (position == 0) {
            this.panelHost.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.CP_CHOOSE_IMAGE);
            this.panelHost.onAction(ActionType.CHANGE_PANEL, PanelType.BOTTOM, PanelName.BP_CHOOSE_IMAGE);
        } else {
            this.panelHost.loadProjectAsync(((Project) this.projects.get(position)).getName());
        }

    }

    private void onTemplateClick(int pos) {
        this.panelHost.getProjectLoader().loadTemplateProjectAsync(this.templates.get(pos).getName());
    }

    public void onCreate() {
        this.projects = this.panelHost.getProjectLoader().listSavedProjects();
        this.templates = this.panelHost.getProjectLoader().listTemplateProjects();
        // The null placeholder is added before sorting, and ProjectComparator puts nulls first, so
        // it stays at index 0, the entry that showRenameDialog treats as starting a new project.
        this.projects.add(0, null);
        Collections.sort(this.projects, ProjectComparator.INSTANCE);
        this.updateView();
    }

    public void onItemClick(int pos) {
        switch (this.source) {
            case PROJECTS:
                this.showRenameDialog(pos);
                break;
            case TEMPLATES:
                this.onTemplateClick(pos);
        }

    }

    public void onItemMenuClick(int pos) {
        this.selectedIndex = pos;
        this.panelHost.onAction(ActionType.SHOW_FRAGMENT, new ProjectOptionsFragment(), null);
    }

    public void restoreState(Bundle model) {
    }

    public void postProject(final Project project) {
        this.panelHost.post(new ProjectOpenTask(this, project));
    }

    public void showModel(EditorController model) {
        this.panelHost = model;
    }

    public void attachView(ProjectsScreenView view) {
        Preconditions.checkNotNull(view);
        this.view = (ProjectsScreenView) view;
    }

    public void setLoading(boolean loading) {
    }

    public int getHeight() {
        return 0;
    }

    public Bundle getSnapshot() {
        return null;
    }

    public void setVisible(boolean visible) {
    }

    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case PROJECT_ACTION:
                // Actions apply only while the saved-projects list is shown, because selectedIndex
                // indexes that list.
                if (this.source == ProjectsSource.PROJECTS) {
                    switch (((ProjectActionMessage) msg).getAction()) {
                        case DUPLICATE:
                            this.panelHost.getProjectLoader().duplicateProjectAsync(this.projects.get(this.selectedIndex).getName(), new ProjectSelectionListener(this));
                            break;
                        case DELETE:
                            // The entry is removed from the local list and from the view right
                            // away, without waiting for the async delete, so every later index
                            // shifts down by one.
                            this.panelHost.getProjectLoader().deleteProjectAsync(this.projects.get(this.selectedIndex));
                            this.projects.remove(this.selectedIndex);
                            this.view.removeItem(this.selectedIndex);
                    }
                }
                break;
            case PROJECTS_SOURCE_CHANGED:
                // Switching source replaces the whole displayed list.
                this.source = ((ProjectsSourceChangedMessage) msg).getSource();
                this.updateView();
                break;
            default:
                // Unhandled types return false, and handled ones return true.
                return false;
        }

        return true;
    }

    public void addProject(Project project) {
        // A null result is ignored. Inserting at 1 keeps the placeholder at 0 and puts the new
        // project first among the real ones, so a list [null, A, B] becomes [null, C, A, B] and
        // the view gets the same position.
        if (project != null) {
            this.projects.add(1, project);
            this.view.insertProject(1, project);
        }

    }

    public void onDestroy() {
    }
}
