package com.norvero.shapicalx.imagepicker;

import com.norvero.shapicalx.features.chooseimage.photos.Album;

/**
 * Callback fired when a user picks an album from the list.
 */
public interface AlbumSelectListener {
    void onAlbumSelected(Album album);
}
