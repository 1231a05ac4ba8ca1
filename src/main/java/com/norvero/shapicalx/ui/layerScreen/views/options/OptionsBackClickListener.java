package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.view.View;

/**
 * Routes back-button clicks to OptionsFragment.onBackClick.
 */
public final class OptionsBackClickListener
        implements View.OnClickListener {

    private final OptionsFragment fragment;

    public OptionsBackClickListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onBackClick( view);
    }

}
