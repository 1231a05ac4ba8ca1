/*
 * Checks an entered promo code against the loaded list of promo codes and either starts the
 * purchase of the matching product or shows an invalid-code message.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.PromoCode;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;
import com.norvero.shapicalx.interfaces.ChangeListener;

import java.util.List;

class PromoCheckCallback implements FirestoreAppRepository.PromoCodesCallback {

    final PromoOkListener owner;
    final String code;

    PromoCheckCallback(PromoOkListener owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onLoaded(List<PromoCode> codes) {
        for (PromoCode promo : codes) {
            // Stored codes are lower-cased before comparing, and PromoOkListener lower-cases the
            // entered code, so matching ignores case. The first match wins.
            if (code.equals(promo.getCode().toLowerCase())) {
                owner.dialog.remoteConfig.logPromoEntered(promo.getCode().toLowerCase());
                owner.dialog.purchases.purchase(promo.getProductId(), (ChangeListener) null);
                return;
            }
        }
        owner.dialog.showMessageDialog(R.string.promoIsNotValid);
    }
}
