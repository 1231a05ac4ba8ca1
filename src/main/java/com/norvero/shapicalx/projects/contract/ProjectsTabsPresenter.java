/*
 * Tab contract: callers ask it to select either the projects tab or the templates tab.
 */
package com.norvero.shapicalx.projects.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ProjectsTabsPresenter extends EditorView<ProjectsTabsView> {
    void selectProjectsTab();

    void selectTemplatesTab();
}
