/*
 * Runnable posted to a row's cover view that shows or hides the cover with the stored flag.
 */
package com.norvero.shapicalx.ui.layerList.item;

public final class VisibilityRunnable implements Runnable {
    private final LayerViewHolder holder;
    private final boolean coverVisible;
    public VisibilityRunnable(LayerViewHolder holder, boolean coverVisible) {
        this.holder = holder;
        this.coverVisible = coverVisible;
    }
    @Override
    public final void run() {
        holder.setCoverVisible(coverVisible);
    }
}
