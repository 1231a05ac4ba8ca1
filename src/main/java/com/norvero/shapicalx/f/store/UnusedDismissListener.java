/*
 * Dialog button listener that holds the store presenter. Its click handler takes no action, so
 * pressing the button only lets the dialog dismiss as usual.
 */
package com.norvero.shapicalx.f.store;

import android.content.DialogInterface;

class UnusedDismissListener implements DialogInterface.OnClickListener {
    final StorePresenter storePresenter;
    UnusedDismissListener(StorePresenter storePresenter) {
        this.storePresenter = storePresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
