/*
 * Opens the store on the extra_slots product when the no-slots warning is cancelled, using the
 * controller held by NoSlotsPresenterImpl.
 */
package com.norvero.shapicalx.panels.shapemap.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.ui.enums.ActionType;

class ShowStoreCallback implements ObjectCallback {
    final NoSlotsPresenterImpl presenter;

    ShowStoreCallback(NoSlotsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        presenter.screen.onAction(ActionType.SHOW_STORE, "extra_slots", null);
    }
}
