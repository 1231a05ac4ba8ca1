/*
 * Callback for ProjectManager results: a ready project is passed to the screen presenter's
 * postProject, which schedules the list insert through ProjectOpenTask. The duplicate action
 * creates one of these.
 */
package com.norvero.shapicalx.projects.presenter;

import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.ProjectManager;

public final class ProjectSelectionListener implements ProjectManager.ProjectCallback {
    private final ProjectsScreenPresenterImpl presenter;

    public ProjectSelectionListener(ProjectsScreenPresenterImpl projectsScreenPresenterImpl) {
        presenter = projectsScreenPresenterImpl;
    }

    @Override
    public final void onReady(Project project) {
        this.presenter.postProject(project);
    }
}
