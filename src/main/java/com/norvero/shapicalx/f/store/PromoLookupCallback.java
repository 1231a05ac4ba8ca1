/*
 * Checks the entered code against the loaded promo list. On the first match it logs the code and
 * starts a purchase of that promo's product. No match, including an empty list, shows an
 * invalid-code message.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.PromoCode;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;

import java.util.List;

class PromoLookupCallback implements FirestoreAppRepository.PromoCodesCallback {
    final PromoDialogClickListener outer;
    final String promoCode;

    PromoLookupCallback(PromoDialogClickListener outer, String promoCode) {
        this.outer = outer;
        this.promoCode = promoCode;
    }
    @Override
    public void onLoaded(List<PromoCode> list) {
        for (PromoCode promo : list) {
            if (promoCode.equals(promo.getCode().toLowerCase())) {
                outer.outer.analytics.logPromoEntered(promo.getCode().toLowerCase());
                // Returning right after the first match means duplicate codes start only one
                // purchase and skip the invalid-code message.
                outer.outer.billing.purchase(promo.getProductId(), new PromoPurchaseCallback(this, promo));
                return;
            }
        }

        outer.outer.showMessage(R.string.promoIsNotValid);
    }
}
