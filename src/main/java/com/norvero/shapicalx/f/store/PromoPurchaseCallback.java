/*
 * After a promo purchase completes, reports the promo's product id to the host as purchased and
 * closes the store. The presenter is reached through the chain of the lookup callback and the
 * dialog listener.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.data.PromoCode;
import com.norvero.shapicalx.interfaces.ChangeListener;
import com.norvero.shapicalx.ui.enums.ActionType;

class PromoPurchaseCallback implements ChangeListener {
    final PromoLookupCallback outer;
    final PromoCode product;
    PromoPurchaseCallback(PromoLookupCallback outer, PromoCode product) {
        this.outer = outer;
        this.product = product;
    }

    @Override
    public void onChanged() {
        outer.outer.outer.host.onAction(ActionType.GOODS_PURCHASED, product.getProductId(), null);
        outer.outer.outer.onClose();
    }
}
