/*
 * OK handler for the save-graphic prompt: it sets saveGraphics to true first, then runs the
 * optional chained callback, which for the first custom lines opens the auto-save prompt.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class SaveGraphicCallback implements ObjectCallback {

    final EditShapeMainPresenter presenter;
    final ObjectCallback callback;

    SaveGraphicCallback(EditShapeMainPresenter presenter, ObjectCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        presenter.preferences.setBoolean("saveGraphics", true);
        if (callback != null)
            callback.accept(null);
    }
}
