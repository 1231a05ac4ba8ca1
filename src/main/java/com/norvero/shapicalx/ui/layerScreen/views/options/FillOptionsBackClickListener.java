/*
 * Forwards the back button's click to FillOptionsFragment.onBackClick, which asks the effects
 * presenter to refresh.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.view.View;

public final class FillOptionsBackClickListener
        implements View.OnClickListener {

    private final FillOptionsFragment fragment;

    public FillOptionsBackClickListener(FillOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onBackClick( view);
    }

}
