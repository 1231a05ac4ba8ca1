package com.norvero.shapicalx.projects;

import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

/**
 * View side of the projects screen; the indexes passed to insertItem and removeItem must match the
 * presenter's list, since both sides apply the same changes.
 */
public interface ProjectsView extends EditablePresenter<ProjectsPresenter> {
  /**
   * Sets up projects list.
   *
   * @param projects list of projects to show
   */
  void setProjects(List<Project> projects);

  /**
   * Inserts item into some position.
   *
   * @param index index of item to insert
   * @param item item to insert
   */
  void insertItem(int index, Project item);

  /**
   * Removes item from some position.
   *
   * @param index index of item to remove
   */
  void removeItem(int index);

  /**
   * Sets whether projects are currently selected.
   *
   * @param isSelected true if projects are selected
   */
  void setProjectsSelected(boolean isSelected);

  /**
   * Sets whether templates are currently selected.
   *
   * @param isSelected true if templates are currently selected
   */
  void setTemplatesSelected(boolean isSelected);

  /**
   * Sets whether upgrade button is currently visible.
   *
   * @param isVisible true if upgrade button must be visible
   */
  void setUpgradeVisible(boolean isVisible);
}
