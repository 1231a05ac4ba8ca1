/*
 * Final step of a promo purchase: reports the product as purchased to the controller, then closes
 * the settings screen.
 */
package com.norvero.shapicalx.about;

import com.norvero.shapicalx.data.PromoCode;
import com.norvero.shapicalx.interfaces.ChangeListener;
import com.norvero.shapicalx.ui.enums.ActionType;

class PurchaseCallback implements ChangeListener {

    final PromoCodeCallback callback;
    final PromoCode promoCode;

    PurchaseCallback(PromoCodeCallback cb, PromoCode pc) {
        callback = cb;
        promoCode = pc;
    }

    @Override
    public void onChanged() {
        // The product id comes from the promo code matched in PromoCodeCallback.
        callback.clickListener.presenter.controller.onAction(
                ActionType.GOODS_PURCHASED, promoCode.getProductId(), null);
        callback.clickListener.presenter.hideSettings();
    }
}
