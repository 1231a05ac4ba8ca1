/*
 * Forwards a click to DiscoverFragment.onOpenProjectClicked, passing the clicked view along.
 */
package com.norvero.shapicalx.discover;

import android.view.View;

public final class HeaderTertiaryClickListener implements View.OnClickListener {

    private final DiscoverFragment owner;

    public HeaderTertiaryClickListener(DiscoverFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onOpenProjectClicked(view);
    }

}
