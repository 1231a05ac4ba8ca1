/*
 * Calls the store presenter makes on the store screen, covering layout mode, carousel products,
 * footer text and tile prices.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.features.products.model.ProductInfo;

import java.util.List;

public interface StoreItemsView extends EditablePresenter<StoreView> {

    void adjustSoftInput();

    void showItems(List<ProductInfo> products);

    void setFooterText(int stringId);

    /**
     * idx selects tile 0 to 2. A non-null price switches the tile to sale display, with salePrice
     * struck through.
     */
    void setItemPrice(int idx, int periodId, int chargeFrequencyId, String salePrice, String price, int discount);
}
