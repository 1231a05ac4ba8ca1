/*
 * Contract for the per-card presenter, which binds a Project to a ProjectCardView and forwards
 * clicks and long clicks, by position, to a ProjectItemListener.
 */
package com.norvero.shapicalx.projects.contract;

import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.projects.ProjectItemListener;

public interface ProjectListPresenter
        extends ListenerView<ProjectCardView, Project, ProjectItemListener> {

    void onItemClick(int position);

    void onItemLongClick(int position);
}
