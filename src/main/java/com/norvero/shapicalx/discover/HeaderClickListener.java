/*
 * Forwards a click to DiscoverFragment.onStartClicked, passing the clicked view along.
 */
package com.norvero.shapicalx.discover;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {

    private final DiscoverFragment owner;

    public HeaderClickListener(DiscoverFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onStartClicked(view);
    }

}
