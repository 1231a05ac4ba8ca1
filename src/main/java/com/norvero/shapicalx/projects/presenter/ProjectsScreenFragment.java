/*
 * Holds the current projects source and keeps the two tab toggles and the controls panel in step
 * with it. selectProjectsTab and selectTemplatesTab change the source only when it differs.
 * updateSource then checks the matching tab and sends a ProjectsSourceChangedMessage to the
 * CONTROLS panel through the editor controller. showModel and attachView must both have run before
 * a tab is selected, since updateSource uses both fields. The remaining lifecycle methods do
 * nothing, and onMessage returns false for every message.
 */
package com.norvero.shapicalx.projects.presenter;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.projects.contract.ProjectsTabsPresenter;
import com.norvero.shapicalx.projects.contract.ProjectsTabsView;
import com.norvero.shapicalx.projects.message.ProjectsSourceChangedMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.projectsScreen.enums.ProjectsSource;

public class ProjectsScreenFragment extends BaseAnimatedFragment implements ProjectsTabsPresenter {
    /**
     * Starts as PROJECTS, so selecting the projects tab before any other tab sends no message.
     */
    private ProjectsSource source = ProjectsSource.PROJECTS;
    private EditorController panelHost;
    private ProjectsTabsView tabsView;

    public ProjectsScreenFragment() {
    }

    private void updateSource(ProjectsSource nextSource) {
        this.source = nextSource;
        this.tabsView.setProjectsTabChecked(this.source == ProjectsSource.PROJECTS);
        this.tabsView.setTemplatesTabChecked(this.source == ProjectsSource.TEMPLATES);
        this.panelHost.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new ProjectsSourceChangedMessage(this.source));
    }

    public void onCreate() {
    }

    public void restoreState(Bundle model) {
    }

    public void showModel(EditorController model) {
        this.panelHost = model;
    }

    public void attachView(ProjectsTabsView view) {
        Preconditions.checkNotNull(view);
        this.tabsView = view;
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
        return false;
    }

    public void selectProjectsTab() {
        if (this.source != ProjectsSource.PROJECTS) {
            updateSource(ProjectsSource.PROJECTS);
        }

    }

    public void selectTemplatesTab() {
        if (this.source != ProjectsSource.TEMPLATES) {
            updateSource(ProjectsSource.TEMPLATES);
        }

    }
}
