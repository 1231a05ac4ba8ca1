/*
 * Fills one carousel tile from a ProductInfo by passing its values to the attached ItemView as
 * resource ids.
 */
package com.norvero.shapicalx.f.store;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.features.products.model.ProductInfo;

public class ItemPresenterImpl implements ItemPresenter {
    private ItemView view;

    @Override
    public void attachView(ItemView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setListener(Object listener) {
    }

    @Override
    public void setItem(ProductInfo product) {
        // attachView must have run first. The first purchase tier is used as the image, so an
        // empty tier array throws.
        view.setImage(product.getPurchaseTiers()[0]);
        view.setName(product.getProductCode());
        view.setDescription(product.getSortOrder());
    }
}
