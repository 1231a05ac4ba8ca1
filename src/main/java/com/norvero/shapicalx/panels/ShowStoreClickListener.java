/*
 * On any click, asks the owner's editor controller to show the store, passing null for both extra
 * arguments.
 */
package com.norvero.shapicalx.panels;

import android.view.View;

import androidx.annotation.NonNull;

import com.norvero.shapicalx.ui.enums.ActionType;

class ShowStoreClickListener implements View.OnClickListener {
    @NonNull
    private final NavigationState owner;

    ShowStoreClickListener(@NonNull NavigationState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.editorController.onAction(ActionType.SHOW_STORE, null, null);
    }
};
