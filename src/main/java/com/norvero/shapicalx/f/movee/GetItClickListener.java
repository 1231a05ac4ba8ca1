/*
 * Click listener that passes the clicked view to the fragment's onGetItClick, which triggers the
 * presenter's get-it flow.
 */
package com.norvero.shapicalx.f.movee;

import android.view.View;

public final class GetItClickListener implements View.OnClickListener {
    private final MoveeAdFragment fragment;

    public GetItClickListener(MoveeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onGetItClick(view);
    }
}
