/*
 * Handles the button of the promo-code dialog. Without a network connection it shows a message and
 * stops. Otherwise it lowercases the entered text and loads the promo list, handing the code to
 * PromoLookupCallback.
 */
package com.norvero.shapicalx.f.store;

import android.content.DialogInterface;
import android.widget.EditText;

import com.norvero.shapicalx.R;

class PromoDialogClickListener implements DialogInterface.OnClickListener {
    final StorePresenter outer;
    final EditText editText;

    PromoDialogClickListener(StorePresenter outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!outer.host.isNetworkAvailable()) {
            outer.showMessage(R.string.checkConnection);
            return;
        }

        // Lowercasing here pairs with the lowercase comparison in PromoLookupCallback, which makes
        // the match case-insensitive: "Spring" matches "SPRING".
        String promoCode = editText.getText().toString().toLowerCase();
        outer.database.loadPromoCodes(new PromoLookupCallback(this, promoCode));
    }
}
