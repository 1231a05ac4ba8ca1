package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.projects.ProjectsPresenterImpl;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;

class StartOverCallback implements ObjectCallback {
    final SavePopupPresenterImpl presenter;

    StartOverCallback(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        // Resets the editor, then returns to the image chooser. Reached only from OK on the
        // loss-of-changes warning. The chooser panels come on OPEN_PROJECT, where a pick becomes
        // a new project, as the projects screen's add tile shows them.
        presenter.navigator.onAction(ActionType.RESET, null, null);
        presenter.navigator.onAction(ActionType.GO_TO_SCREEN, Screen.OPEN_PROJECT, ProjectsPresenterImpl.newProjectChooser());
    }
}
