/*
 * A Glide callback for one DiscoverItemHolder that hides the loading indicator when an image load
 * ends. On success it also marks the holder prepared and logs a mismatch between the image's
 * width-to-height ratio and the number the item returns from getDuration().
 */
package com.norvero.shapicalx.discover;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Drawable> {

    final DiscoverItemHolder owner;

    ImageLoadListener(DiscoverItemHolder owner) {
        this.owner = owner;
    }

    /**
     * prepared is set only on success, so after a failed load it keeps its previous value.
     */
    @Override
    public boolean onResourceReady(Drawable d, Object model, Target<Drawable> target, DataSource source, boolean first) {
        owner.hideLoading();
        owner.prepared = true;
        // Example: a 1200 by 900 drawable gives 1.3333. A stored value of 1.5 differs by more than
        // 0.001, so both numbers are logged.
        float gotSize = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
        if(Math.abs(gotSize - owner.item.getDuration()) > .001) {
            Log.d(DiscoverItemHolder.TAG, owner.item.getTitle2() + ": old(" + owner.item.getDuration() + "), new(" + gotSize + ")");
        }
        // Returning false lets Glide go on and deliver the drawable to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean first) {
        owner.hideLoading();
        // Returning false also leaves failure handling to Glide and the target.
        return false;
    }

}
