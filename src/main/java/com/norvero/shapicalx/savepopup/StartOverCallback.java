package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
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
        ScreenState chooser = new ScreenState(Screen.OPEN_PROJECT);
        chooser.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        chooser.setPanel(PanelType.CONTROLS, PanelName.CP_CHOOSE_IMAGE);
        chooser.setPanel(PanelType.BOTTOM, PanelName.BP_CHOOSE_IMAGE);
        presenter.navigator.onAction(ActionType.RESET, null, null);
        presenter.navigator.onAction(ActionType.GO_TO_SCREEN, Screen.OPEN_PROJECT, chooser);
    }
}
