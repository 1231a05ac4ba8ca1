/*
 * Handles confirmation of the promo code dialog by starting an asynchronous lookup of promo codes
 * for the typed text.
 */
package com.norvero.shapicalx.about;

import android.content.DialogInterface;
import android.widget.EditText;

import com.norvero.shapicalx.R;

class PromoDialogClickListener implements DialogInterface.OnClickListener {

    final AboutPresenter presenter;
    final EditText input;

    PromoDialogClickListener(AboutPresenter p, EditText et) {
        presenter = p;
        input = et;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Without a network no lookup starts, and the user is told to check the connection.
        if (!presenter.controller.isNetworkAvailable()) {
            presenter.showMessage(R.string.checkConnection);
            return;
        }
        // Lowercased here so PromoCodeCallback can match without regard to case.
        String code = input.getText().toString().toLowerCase();
        presenter.controller.getRemoteConfigHelper().loadPromoCodes(new PromoCodeCallback(
                PromoDialogClickListener.this, code));

    }
}
