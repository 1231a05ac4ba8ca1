/*
 * Does the same job as CustomLinesSaveTask without the follow-up: it clears the pending handle,
 * resets both flags and shows the save prompt with no chained callback, so accepting can only set
 * saveGraphics.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

class DelayedSaveTask implements Runnable {

    final EditShapeMainPresenter presenter;

    DelayedSaveTask(EditShapeMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pendingSave = null;
        presenter.preferences.setBoolean("fstCustomLines", false);
        presenter.preferences.setBoolean("saveGraphics", false);
        presenter.showSaveGraphicWarning(null);
    }
}
