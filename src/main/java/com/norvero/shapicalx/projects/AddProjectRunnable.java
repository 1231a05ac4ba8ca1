/*
 * Holds a duplicated project until the navigator runs it, then hands it to the presenter's
 * addProject. addProject puts a non-null project at slot 1, just after the placeholder.
 */
package com.norvero.shapicalx.projects;

import com.norvero.shapicalx.Project;

public final class AddProjectRunnable implements Runnable {
  private final ProjectsPresenterImpl presenter;
  private final Project project;

  public AddProjectRunnable(ProjectsPresenterImpl presenter, Project project) {
    this.presenter = presenter;
    this.project = project;
  }

  @Override
  public void run() {
    presenter.addProject(project);
  }
}
