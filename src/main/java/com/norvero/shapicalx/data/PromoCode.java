package com.norvero.shapicalx.data;

import java.util.Date;

/**
 * A promo code read from the store's promo code collection and the product it grants.
 */
public class PromoCode {

    private String code;
    private String productId;
    private Date expires;

    public PromoCode(String code, String productId, Date expires) {
        this.code = code;
        this.productId = productId;
        this.expires = expires;
    }

    public String getCode() {
        return code;
    }

    public String getProductId() {
        return productId;
    }
}
