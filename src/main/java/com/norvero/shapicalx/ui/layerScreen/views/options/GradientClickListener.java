/*
 * Forwards the click it is set on to LayerBottomOptionsFragment.onBackClicked with the clicked
 * view, keeping a final reference to that fragment.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.view.View;

public final class GradientClickListener
        implements View.OnClickListener {

    private final LayerBottomOptionsFragment fragment;

    public GradientClickListener(LayerBottomOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onBackClicked( view);
    }

}
