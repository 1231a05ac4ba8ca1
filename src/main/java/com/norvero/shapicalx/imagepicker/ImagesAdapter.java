/*
 * Image counterpart of the album adapter, built on ListAdapter with an ImageSelectListener passed
 * to super. createHolder inflates the image item layout into an ImageViewHolder. bindHolder hands
 * that holder's presenter the listener, and bindItem hands it the Photo to display.
 */
package com.norvero.shapicalx.imagepicker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.chooseimage.views.ImageViewHolder;

public class ImagesAdapter extends ListAdapter<ImageSelectListener, Photo, ImageViewHolder> {
    public ImagesAdapter(ImageSelectListener l) {
        super(l);
    }

    @Override
    protected void bindItem(ImageViewHolder h, Photo image) {
        h.getPresenter().setItem(image);
    }

    @Override
    protected void bindHolder(ImageViewHolder h, ImageSelectListener l) {
        h.getPresenter().setListener(l);
    }

    @Override
    protected ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only provides layout parameters.
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_image_cp_image_item, parent, false));
    }
}
