/*
 * Receives the copy that duplicateProjectAsync makes after a DUPLICATE project action. It passes
 * the copy to onProjectDuplicated, which posts the list insert through the navigator.
 */
package com.norvero.shapicalx.projects;

import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.ProjectManager;

public final class DuplicateProjectCallback implements ProjectManager.ProjectCallback {
  private final ProjectsPresenterImpl presenter;
  public DuplicateProjectCallback(ProjectsPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onReady(Project project) {
    presenter.onProjectDuplicated(project);
  }
}
