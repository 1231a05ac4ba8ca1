/*
 * Forwards the random button's click to GradientXFragment.onRandomClick, which asks the presenter
 * to reset opacity.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.view.View;

public final class GradientRandomClickListener
        implements View.OnClickListener {

    private final GradientXFragment fragment;

    public GradientRandomClickListener(GradientXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onRandomClick( view);
    }

}
