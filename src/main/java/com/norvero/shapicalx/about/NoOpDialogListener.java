/*
 * A dialog button listener that holds the AboutPresenter it was built with and performs no action
 * when clicked.
 */
package com.norvero.shapicalx.about;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final AboutPresenter presenter;

    NoOpDialogListener(AboutPresenter p) {
        presenter = p;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
