/*
 * Forwards a click to DiscoverItemHolder.onUserClicked, passing the clicked view along.
 */
package com.norvero.shapicalx.discover;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener {

    private final DiscoverItemHolder owner;

    public SecondaryClickListener(DiscoverItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onUserClicked(view);
    }

}
