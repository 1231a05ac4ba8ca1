/*
 * Index callback that shows the color it receives on the presenter's dropper view, unlike
 * DropperColorListener, which targets a view passed in.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.layers.LayerController;

class PaintColorListener implements LayerController.IndexCallback {

    final EditorController presenter;

    PaintColorListener(EditorController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onIndex(int color) {
        presenter.dropperView.setColor(color);
    }
}
