/*
 * Sends each click on the view it is attached to on to the owning ThankYouFragment's
 * onContinueClick, along with the clicked view.
 */
package com.norvero.shapicalx.features.thankyou;

import android.view.View;

public final class ThankYouClickListener
        implements
        View.OnClickListener {
    private final ThankYouFragment owner;

    public ThankYouClickListener(ThankYouFragment fragment) {
        this.owner = fragment;
    }

    public final void onClick(View view) {
        this.owner.onContinueClick(view);
    }
}
