/*
 * Provides ListAdapter's hooks for project rows. createHolder inflates project_item_layout,
 * bindHolder gives each holder's presenter the listener passed in, and bindItem gives it the
 * project.
 */
package com.norvero.shapicalx.projects;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.projects.ui.ProjectViewHolder;

public class ProjectsAdapter extends ListAdapter<ProjectItemListener, Project, ProjectViewHolder> {

  public ProjectsAdapter(ProjectItemListener presenter) {
    super(presenter);
  }

  @Override
  protected void bindItem(ProjectViewHolder holder, Project project) {
    // The project may be null, because the presenter's saved list keeps a null placeholder at slot
    // 0.
    holder.getPresenter().setItem(project);
  }

  @Override
  protected void bindHolder(ProjectViewHolder holder, ProjectItemListener presenter) {
    holder.getPresenter().setListener(presenter);
  }

  @Override
  protected ProjectViewHolder createHolder(ViewGroup parent, int viewType) {
    // With attachToRoot false, the row takes the parent's layout params but is not added to it,
    // since the RecyclerView adds it itself.
    return new ProjectViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_layout, parent, false));
  }
}
