/*
 * Runnable that inserts one project into the screen presenter's list when run; postProject hands
 * it to the editor controller's post, so the insert happens whenever that controller runs it.
 */
package com.norvero.shapicalx.projects.presenter;

import com.norvero.shapicalx.Project;

public final class ProjectOpenTask implements Runnable {
    private final ProjectsScreenPresenterImpl presenter;
    private final Project project;

    public ProjectOpenTask(ProjectsScreenPresenterImpl presenter, Project project) {
        this.presenter = presenter;
        this.project = project;
    }

    @Override
    public final void run() {
        presenter.addProject(this.project);
    }
}
