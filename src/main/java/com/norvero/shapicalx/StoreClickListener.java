/*
 * Click listener that asks the presenter to show the store for the id given at construction,
 * passing that id as the first action argument and null as the second.
 */
package com.norvero.shapicalx;

import android.view.View;

import com.norvero.shapicalx.ui.enums.ActionType;

class StoreClickListener implements View.OnClickListener {

    final EditorController presenter;
    final String storeId;

    StoreClickListener(EditorController presenter, String storeId) {
        this.presenter = presenter;
        this.storeId = storeId;
    }

    @Override
    public void onClick(View view) {
        presenter.onAction(ActionType.SHOW_STORE, storeId, null);
    }
}
