/*
 * Runnable posted to a row's cover view; when run it calls loadThumbnail with the stored path.
 */
package com.norvero.shapicalx.ui.layerList.item;

public final class ImageLoadRunnable implements Runnable {
    private final LayerViewHolder holder;
    private final String thumbnailPath;
    public ImageLoadRunnable(LayerViewHolder holder, String thumbnailPath) {
        this.holder = holder;
        this.thumbnailPath = thumbnailPath;
    }
    @Override
    public final void run() {
        holder.loadThumbnail(thumbnailPath);
    }
}
