/*
 * Click listener that passes the clicked view to the fragment's onDontShowClick, which turns the
 * ad off through the presenter.
 */
package com.norvero.shapicalx.f.movee;

import android.view.View;

public final class DontShowAgainClickListener implements View.OnClickListener {
    private final MoveeAdFragment fragment;

    public DontShowAgainClickListener(MoveeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onDontShowClick(view);
    }
}
