/*
 * A second dialog button listener that holds the AboutPresenter it was built with and runs no
 * action on click.
 */
package com.norvero.shapicalx.about;

import android.content.DialogInterface;

class NoOpDialogListenerB implements DialogInterface.OnClickListener {

    final AboutPresenter presenter;

    NoOpDialogListenerB(AboutPresenter p) {
        presenter = p;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
