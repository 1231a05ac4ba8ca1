/*
 * Callback receiving a selected Photo together with the ImageItemView it came from.
 */
package com.norvero.shapicalx.imagepicker;

import com.norvero.shapicalx.imagepicker.presenter.ImageItemView;
import com.norvero.shapicalx.chooseimage.photos.Photo;

public interface ImageSelectListener {
    void onImageSelected(ImageItemView imageItemView, Photo image);
}
