/*
 * Handles OK on the auto-save prompt shown by EditShapeMainPresenter.showAutoSaveWarning by
 * turning on the customGraphicsAutoSave preference, whatever argument it receives.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class AutoSaveCallback implements ObjectCallback {

    final EditShapeMainPresenter presenter;

    AutoSaveCallback(EditShapeMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        presenter.preferences.setBoolean("customGraphicsAutoSave", true);
    }
}
