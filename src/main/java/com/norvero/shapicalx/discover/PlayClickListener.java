/*
 * Forwards a click to DiscoverItemHolder.onAppClicked, passing the clicked view along.
 */
package com.norvero.shapicalx.discover;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {

    private final DiscoverItemHolder owner;

    public PlayClickListener(DiscoverItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onAppClicked(view);
    }

}
