/*
 * Binds a LayerItem to a LayerSettingsView and forwards opacity changes to a PositionListener.
 * setItem picks the view setters by the item's type and casts to the matching subclass. It then
 * always sets visibility from the enabled flag. onOpacityChanged passes the progress value on as a
 * position.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.layers.items.ImageWithTextItem;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.layers.items.ValueWithTextItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSettingsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSettingsView;

public class ListOptionsPresenterImpl implements LayerSettingsPresenter {
    private PositionListener positionListener;
    private LayerSettingsView view;

    @Override
    public void onOpacityChanged(int progress) {
        // Progress is forwarded unchanged as a position, and setListener must have run first.
        positionListener.onPositionSelected(progress);
    }

    @Override
    public void setItem(LayerItem item) {
        // Only IMAGE_WITH_TEXT and VALUE_WITH_TEXT set opacity from the size. Any other type goes
        // straight to the visibility call, so view must be attached either way.
        switch (item.getType()) {
            case IMAGE_WITH_TEXT:
                // The cast needs getType to report IMAGE_WITH_TEXT only for ImageWithTextItem
                // instances; otherwise it throws ClassCastException.
                ImageWithTextItem imageItem = (ImageWithTextItem) item;
                view.setOpacity(imageItem.getSize());
                view.setBlendMode(imageItem.getTextColor());
                break;
            case VALUE_WITH_TEXT:
                ValueWithTextItem valueItem = (ValueWithTextItem) item;
                view.setOpacity(valueItem.getSize());
                view.setValue(valueItem.getValue());
                break;
        }
        view.setVisible(item.isEnabled());
    }

    @Override
    public void setListener(PositionListener model) {
        com.google.common.base.Preconditions.checkNotNull(model);
        positionListener = model;
    }

    @Override
    public void attachView(LayerSettingsView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }
}
