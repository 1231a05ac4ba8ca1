/*
 * Forwards a click to DiscoverFragment.onSettingsClicked, passing the clicked view along.
 */
package com.norvero.shapicalx.discover;

import android.view.View;

public final class HeaderSecondaryClickListener implements View.OnClickListener {

    private final DiscoverFragment owner;

    public HeaderSecondaryClickListener(DiscoverFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onSettingsClicked(view);
    }

}
