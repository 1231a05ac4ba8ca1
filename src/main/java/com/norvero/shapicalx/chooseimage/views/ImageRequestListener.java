/*
 * Relays the outcome of a Glide image load for one ImageViewHolder to that holder's presenter: a
 * finished load calls hidePicker, and a failed load calls showPicker.
 */
package com.norvero.shapicalx.chooseimage.views;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageRequestListener implements RequestListener<Drawable> {
    final ImageViewHolder holder;

    ImageRequestListener(ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.presenter.hidePicker();
        // Returning false keeps Glide's normal handling, so the drawable is still set into the
        // target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.presenter.showPicker();
        // False lets Glide continue its own failure handling on the target.
        return false;
    }
}
