/*
 * Re-enables the presenter's view whenever it is called, ignoring the object passed to accept.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class ToggleEnabledCallback implements ObjectCallback {
    final MaskZoomTipPresenter presenter;

    ToggleEnabledCallback(MaskZoomTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object onReset) {
        presenter.view.setEnabled(true);
    }
}
