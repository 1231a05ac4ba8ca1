/*
 * Presenter contract for the projects screen, joining an EditorView over ProjectsScreenView with
 * item click handling from ProjectItemListener.
 */
package com.norvero.shapicalx.projects.contract;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.projects.ProjectItemListener;

public interface ProjectsScreenPresenter extends EditorView<ProjectsScreenView>,
        ProjectItemListener {

}
