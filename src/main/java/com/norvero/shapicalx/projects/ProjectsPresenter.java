/*
 * Holds the button actions the projects fragment forwards, plus item clicks through
 * ProjectItemListener, which the list adapter receives as its listener.
 */
package com.norvero.shapicalx.projects;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ProjectsPresenter extends EditorView<ProjectsView>, ProjectItemListener {

  void showDiscover();

  void selectProjects();

  void showOptions();

  void showStore();

  void showTutorials();

  void selectTemplates();
}
