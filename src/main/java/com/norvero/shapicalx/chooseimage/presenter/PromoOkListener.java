/*
 * Handles the OK click of the promo code dialog. With a network connection it lower-cases the
 * typed code and loads the stored promo codes, passing a PromoCheckCallback to compare them. When
 * offline, it shows a connection message instead.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.norvero.shapicalx.R;

class PromoOkListener implements DialogInterface.OnClickListener {

    final PromoCodeDialog dialog;
    final EditText codeInput;

    PromoOkListener(PromoCodeDialog dialog, EditText input) {
        this.dialog = dialog;
        codeInput = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.host.isNetworkAvailable()) {

            String code = codeInput.getText().toString().toLowerCase();

            // look the entered code up among the stored promo codes
            this.dialog.analytics.loadPromoCodes(new PromoCheckCallback(this, code));
        } else {
            this.dialog.showMessageDialog(R.string.checkConnection);
        }
    }
}
