/*
 * Deferred step, posted by scheduleHide, that clears the presenter's pending-task reference and
 * shows tips only if the edit-shape screen is still current.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import com.norvero.shapicalx.ui.enums.Screen;

class HideTipsTask implements Runnable {
    final EditShapePresenter presenter;

    HideTipsTask(EditShapePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.hideTipsTask = null;
        if(presenter.panel.getCurrentScreen() == Screen.EDIT_SHAPE)
            presenter.showTips();
    }
}
