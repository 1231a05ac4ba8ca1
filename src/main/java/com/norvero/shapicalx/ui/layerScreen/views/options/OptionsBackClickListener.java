/*
 * Keeps a final reference to one AddEffectOptionsFragment and passes every click, with its view,
 * straight to it; the listener adds no logic of its own.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.view.View;

/**
 * Routes back-button clicks to AddEffectOptionsFragment.onBackClick.
 */
public final class OptionsBackClickListener
        implements View.OnClickListener {

    private final AddEffectOptionsFragment fragment;

    public OptionsBackClickListener(AddEffectOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onBackClick( view);
    }

}
