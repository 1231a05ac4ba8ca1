/*
 * Click listener that passes the clicked view to the fragment's onCloseClick, which asks the
 * presenter to close the ad.
 */
package com.norvero.shapicalx.f.movee;

import android.view.View;

public final class CloseAdClickListener implements View.OnClickListener {
    private final MoveeAdFragment fragment;

    public CloseAdClickListener(MoveeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCloseClick(view);
    }
}
