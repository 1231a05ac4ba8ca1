/*
 * Delayed job posted by EditShapeMainPresenter.scheduleAutoSave when auto-save is off. It clears
 * the presenter's pending handle, resets the fstCustomLines and saveGraphics flags, and shows the
 * save prompt.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class CustomLinesSaveTask implements Runnable {

    final EditShapeMainPresenter presenter;
    final boolean firstCustomLines;

    CustomLinesSaveTask(EditShapeMainPresenter presenter,
                        boolean firstCustomLines) {
        this.presenter = presenter;
        this.firstCustomLines = firstCustomLines;
    }

    @Override
    public void run() {
        // Cleared first so that onDestroy won't try to remove a task that has already run.
        presenter.pendingSave = null;
        presenter.preferences.setBoolean("fstCustomLines", false);
        presenter.preferences.setBoolean("saveGraphics", false);
        // On the first custom lines, accepting the save prompt also offers auto-save
        ObjectCallback callback = null;
        if (firstCustomLines)
            callback = new AutoSaveWarningCallback(this);
        presenter.showSaveGraphicWarning(callback);
    }
}
