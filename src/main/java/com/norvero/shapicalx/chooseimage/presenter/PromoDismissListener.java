/*
 * Click listener that keeps its PromoCodeDialog but does nothing when clicked.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import android.content.DialogInterface;

class PromoDismissListener implements DialogInterface.OnClickListener {

    final PromoCodeDialog dialog;

    PromoDismissListener(PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
