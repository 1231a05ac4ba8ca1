/*
 * Callback that receives a selected PhotoInfo album.
 */
package com.norvero.shapicalx.imagepicker;

import com.norvero.shapicalx.chooseimage.photos.PhotoInfo;

public interface AlbumSelectListener {
    void onAlbumSelected(PhotoInfo album);
}
