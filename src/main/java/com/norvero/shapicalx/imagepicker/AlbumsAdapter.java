/*
 * List adapter for PhotoInfo albums built on ListAdapter, with the AlbumSelectListener from the
 * constructor handed to super. createHolder inflates the album item layout into an
 * AlbumViewHolder. bindHolder gives that holder's presenter the listener, and bindItem gives the
 * same presenter the album to show.
 */
package com.norvero.shapicalx.imagepicker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;
import com.norvero.shapicalx.chooseimage.views.AlbumViewHolder;

public class AlbumsAdapter extends ListAdapter<AlbumSelectListener, PhotoInfo, AlbumViewHolder> {
    public AlbumsAdapter(AlbumSelectListener l) {
        super(l);
    }

    @Override
    protected void bindItem(AlbumViewHolder h, PhotoInfo album) {
        h.getPresenter().setItem(album);
    }

    @Override
    protected void bindHolder(AlbumViewHolder h, AlbumSelectListener l) {
        h.getPresenter().setListener(l);
    }

    @Override
    protected AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
        // list attaches the row itself.
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_image_cp_album_item, parent, false));
    }
}
