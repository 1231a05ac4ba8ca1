/*
 * One-shot layout listener: after the next layout pass it computes item points at zero scroll
 * offset, then unregisters so later passes skip it.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShapeMapBase view;

    MapLayoutListener(ShapeMapBase shapeMapBase) {
        view = shapeMapBase;
    }

    @Override
    public void onGlobalLayout() {
        view.updateLayout(view.centerRadius, view.itemsDistance, 0, 0);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
