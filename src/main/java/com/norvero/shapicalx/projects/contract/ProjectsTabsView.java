/*
 * View contract for the two tab toggles; the tabs presenter sets both flags on every source
 * change.
 */
package com.norvero.shapicalx.projects.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ProjectsTabsView extends EditablePresenter<ProjectsTabsPresenter> {
    void setProjectsTabChecked(boolean checked);

    void setTemplatesTabChecked(boolean checked);
}
