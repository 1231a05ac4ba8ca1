/*
 * Receives the loaded promo codes and checks the entered code against them. A match is logged and
 * its product purchased; otherwise the presenter shows an invalid-code message.
 */
package com.norvero.shapicalx.about;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.PromoCode;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;

import java.util.List;

class PromoCodeCallback implements FirestoreAppRepository.PromoCodesCallback {

    final PromoDialogClickListener clickListener;
    final String code;

    PromoCodeCallback(PromoDialogClickListener pdcl, String s) {
        clickListener = pdcl;
        code = s;
    }

    @Override
    public void onLoaded(List<PromoCode> promoCodes) {
        for (PromoCode promoCode : promoCodes) {
            // The caller already lowercases the input, so matching ignores case; the first match
            // wins and ends the search.
            if (code.equals(promoCode.getCode().toLowerCase())) {
                // mark promo code used
                clickListener.presenter.controller.getFirebaseHelper()
                        .logPromoEntered(promoCode.getCode().toLowerCase());
                // purchase product
                clickListener.presenter.controller.getProjectStore()
                        .purchase(promoCode.getProductId(),
                                new PurchaseCallback(PromoCodeCallback.this, promoCode));
                return;
            }
        }
        // Reached when the list is empty or no code matched.
        clickListener.presenter.showMessage(R.string.promoIsNotValid);
    }
}
