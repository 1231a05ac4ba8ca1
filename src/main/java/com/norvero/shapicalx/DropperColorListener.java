/*
 * Receives a sampled color from the layer controller and shows it on the dropper view given at
 * construction; DropperTouchListener creates one for each move.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.ui.views.DropperView;

class DropperColorListener implements LayerController.IndexCallback {

    final DropperTouchListener listener;
    final DropperView view;

    DropperColorListener(DropperTouchListener listener, DropperView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onIndex(int color) {
        view.setColor(color);
    }
}
