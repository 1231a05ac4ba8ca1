/*
 * Passes a click on the text view to its DiscoverTextHolder, which reports the row position.
 */
package com.norvero.shapicalx.discover;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    private final DiscoverTextHolder holder;

    public ItemClickListener(DiscoverTextHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onItemClick(view);
    }

}
