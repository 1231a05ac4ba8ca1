/*
 * Drives the color dropper: each move samples the layers at the dropper's position and feeds the
 * resulting color back into that view, while lifting the finger hides the dropper and reports the
 * view's current color to the optional callback.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.ui.views.DropperView;

class DropperTouchListener implements DropperView.DropperListener {

    final EditorController presenter;
    final EditorController.DropperListener callback;

    DropperTouchListener(EditorController presenter,
                             EditorController.DropperListener callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onDown(DropperView view) {

    }

    @Override
    public void onUp(DropperView view) {
        presenter.hideDropper();
        // The callback may be null, in which case the dropper is still hidden but the color goes
        // nowhere.
        if (callback != null) {
            callback.onPositionPicked(view.getColor());
        }
    }

    @Override
    public void onMove(DropperView view) {
        // A fresh DropperColorListener per move ties each sampling result to the view that moved.
        presenter.layerManager.samplePoint(view.getPos(),
                new DropperColorListener(DropperTouchListener.this, view));
    }
}
