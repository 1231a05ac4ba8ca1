/*
 * After a purchase completes, reports "unlock_all" to the host as purchased and closes the store
 * through the presenter.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.interfaces.ChangeListener;
import com.norvero.shapicalx.ui.enums.ActionType;

class UnlockAllPurchaseCallback implements ChangeListener {
    final StorePresenter outer;
    UnlockAllPurchaseCallback(StorePresenter outer) {
        this.outer = outer;
    }

    @Override
    public void onChanged() {
        outer.host.onAction(ActionType.GOODS_PURCHASED, "unlock_all", null);
        outer.onClose();
    }
}
