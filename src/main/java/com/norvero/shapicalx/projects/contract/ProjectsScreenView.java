/*
 * View contract for the projects list: the screen presenter replaces the whole list, or removes or
 * inserts single entries by position.
 */
package com.norvero.shapicalx.projects.contract;

import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface ProjectsScreenView extends EditablePresenter<ProjectsScreenPresenter> {

    void setProjects(List<Project> projects);

    void removeItem(int position);

    void insertProject(int position, Project project);
}
