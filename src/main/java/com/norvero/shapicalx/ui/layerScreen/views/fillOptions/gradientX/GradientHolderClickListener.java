/*
 * Forwards a row click to its GradientViewHolder, which turns it into a presenter selection using
 * the row's adapter position.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.view.View;

public final class GradientHolderClickListener
        implements View.OnClickListener {

    private final GradientViewHolder holder;

    public GradientHolderClickListener(GradientViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.onItemClick(view);
    }

}
