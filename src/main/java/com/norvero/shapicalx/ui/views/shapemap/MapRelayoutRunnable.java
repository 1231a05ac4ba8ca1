/*
 * Scrolls the map by zero, which recomputes points at the current offset and requests layout.
 */
package com.norvero.shapicalx.ui.views.shapemap;

class MapRelayoutRunnable implements Runnable {
    final ShapeMapBase view;

    MapRelayoutRunnable(ShapeMapBase shapeMapBase) {
        view = shapeMapBase;
    }

    @Override
    public void run() {
        view.scrollBy(0f, 0f);
    }
}
