/*
 * Passes a selected list position to GradientXFragment.selectType, which hands it to the
 * presenter's setOpacityPercent.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import com.norvero.shapicalx.layers.adapters.PositionListener;

public final class GradientSelectListener
        implements PositionListener {

    private final GradientXFragment fragment;

    public GradientSelectListener(GradientXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionSelected(int i) {
        fragment.selectType( i);
    }

}
