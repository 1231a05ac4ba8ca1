/*
 * Chained after the save prompt for the first custom lines: on accept, it asks the owning task's
 * presenter to show the auto-save prompt.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class AutoSaveWarningCallback implements ObjectCallback {
    final CustomLinesSaveTask owner;

    AutoSaveWarningCallback(CustomLinesSaveTask task) {
        owner = task;
    }

    @Override
    public void accept(Object o) {
        this.owner.presenter.showAutoSaveWarning();
    }
}
