/*
 * Forwards a click on the projects tab button to onProjectsClick, which switches the list to saved
 * projects.
 */
package com.norvero.shapicalx.projects;

import android.view.View;

public final class ProjectsClickListener implements View.OnClickListener {

  private final ProjectsFragment fragment;

  public ProjectsClickListener(ProjectsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onProjectsClick(view);
  }
}
