/*
 * Configures the hold-and-drag tip for the layer list. The tip is aligned TOP and bounded by a
 * full-width strip at the bottom of the screen, and its subtitle is read through the list
 * presenter's context.
 */
package com.norvero.shapicalx.layers.presenter;

import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;
import com.norvero.shapicalx.utils.DisplayConstants;

class HoldAndDragTipConfigurator extends TipConfigurator {
    final LayerListPresenterImpl layerList;

    HoldAndDragTipConfigurator(LayerListPresenterImpl layerList) {
        this.layerList = layerList;
    }

    @Override
    public Align getAlign() {
        return Align.TOP;
    }

    @Override
    public Rect getBounds() {
        // Example: with layerItemHeight 80, extra is 100, so the strip covers the bottom 100 units
        // of the screen.
        final int extra = (int) (DisplayConstants.layerItemHeight * 1.25f);
        return new Rect(0, DisplayConstants.screenHeight - extra,
                DisplayConstants.screenWidth, DisplayConstants.screenHeight);
    }

    @Override
    public String getSubtitle() {
        return layerList.context.getString(R.string.holdAndDragTipText);
    }
}
