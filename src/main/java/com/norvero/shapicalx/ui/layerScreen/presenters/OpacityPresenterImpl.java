/*
 * Binds a ColorCircleItem to a ColorPickerView and forwards a chosen tint to a PositionListener.
 * setItem passes the tint, shade and enabled flag to the view in a single setColor4 call.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.ColorPickerPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.ColorPickerView;

public class OpacityPresenterImpl implements ColorPickerPresenter {
    private ColorPickerView view;
    private PositionListener positionListener;

    @Override
    public void setItem(ColorCircleItem item) {
        // attachView must run before setItem; all three values go to the view in one call, not
        // through separate setters.
        view.setColor4(item.getTint(), item.getShade(), item.isEnabled());
    }

    @Override
    public void setListener(PositionListener model) {
        // A null listener fails here with a NullPointerException from Preconditions, so
        // positionListener is non-null once it is set.
        com.google.common.base.Preconditions.checkNotNull(model);
        this.positionListener = model;
    }

    @Override
    public void attachView(ColorPickerView view) {
        com.google.common.base.Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void onColorSelected(int tint) {
        // The chosen tint is forwarded unchanged as a position, so setListener must have run first.
        positionListener.onPositionSelected(tint);
    }
}
