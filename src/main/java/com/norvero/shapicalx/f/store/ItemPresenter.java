/*
 * Presenter for one product tile in the carousel. It is fed a ProductInfo and accepts a listener
 * of any type.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.editor.views.ListenerView;
import com.norvero.shapicalx.features.products.model.ProductInfo;

public interface ItemPresenter extends ListenerView<ItemView, ProductInfo, Object> {
}
