/*
 * Passes the click to WarningFragment.onOkClick, which calls the presenter's onOkClicked.
 */
package com.norvero.shapicalx.warning;

import android.view.View;

/**
 * Click listener for the Ok button.
 */
public final class OkClickListener implements View.OnClickListener {

    private final WarningFragment dialog;

    public OkClickListener(WarningFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.onOkClick(view);
    }
}
