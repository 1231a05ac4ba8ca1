/*
 * Glide listener that makes a row's cover visible once its image is ready, undoing the hidden
 * cover setItem sets while a poller runs.
 */
package com.norvero.shapicalx.ui.layerList.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ThumbnailRequestListener implements RequestListener<Drawable> {
    final LayerViewHolder holder;

    ThumbnailRequestListener(LayerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.coverView.setVisibility(View.VISIBLE);
        // Both callbacks return false, so Glide still sets the drawable into the view or handles
        // the failure itself; a failure leaves the cover as it was.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
