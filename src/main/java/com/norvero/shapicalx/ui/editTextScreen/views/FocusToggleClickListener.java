/*
 * Click handler for the text area: while the presenter reports editing, it hides the keyboard if
 * the field has focus and shows it otherwise.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.view.View;

class FocusToggleClickListener implements View.OnClickListener {
    final EditTextFragment fragment;

    FocusToggleClickListener(EditTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.presenter.isEditing()) {
            if (fragment.editText.hasFocus())
                fragment.hideKeyboard();
            else
                fragment.showKeyboard();
        }
    }
}
