/*
 * Message of type GOODS_PURCHASED carrying the purchased product's id string, fixed in the
 * constructor and read through getProductId.
 */
package com.norvero.shapicalx.f.message;

import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.MsgType;

public class GoodsPurchasedMessage extends Message {

    private String productId;

    public GoodsPurchasedMessage(String productId){
        super(MsgType.GOODS_PURCHASED);
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
