/*
 * Forwards a click to WarningFragment.onCancelClick, passing the clicked view along.
 */
package com.norvero.shapicalx.warning;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    private final WarningFragment dialog;

    public CancelClickListener(WarningFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.onCancelClick(view);
    }
}
