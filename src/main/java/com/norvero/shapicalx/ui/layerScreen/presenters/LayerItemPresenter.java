/*
 * Binds a TextItem to a LayerSelectView and reports confirmation to a PositionListener. setItem
 * copies the item's color, size and enabled flag into the view's showPage, selectIndex and
 * setLoading calls. onLayerConfirmed passes the view's count on as the selected position.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.layers.items.TextItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSelectPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSelectView;

public class LayerItemPresenter implements LayerSelectPresenter {
    private LayerSelectView view;
    private PositionListener positionListener;

    @Override
    public void setItem(TextItem item) {
        // attachView must run before setItem, because view is read here without a check.
        view.showPage(item.getColor());
        view.selectIndex(item.getSize());
        view.setLoading(item.isEnabled());
    }

    @Override
    public void setListener(PositionListener model) {
        com.google.common.base.Preconditions.checkNotNull(model);
        positionListener = model;
    }

    @Override
    public void attachView(LayerSelectView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void onLayerConfirmed() {
        // Both attachView and setListener must run first. Otherwise view or positionListener is null and
        // this call throws.
        positionListener.onPositionSelected(view.getCount());
    }
}
