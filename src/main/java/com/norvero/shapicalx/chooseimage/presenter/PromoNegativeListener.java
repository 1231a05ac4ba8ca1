/*
 * Click listener for the promo dialog that holds the dialog reference and ignores every click.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.content.DialogInterface;

class PromoNegativeListener implements DialogInterface.OnClickListener {

    final PromoCodeDialog dialog;

    PromoNegativeListener(PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
