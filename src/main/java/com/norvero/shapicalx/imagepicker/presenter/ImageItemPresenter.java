/*
 * ListenerView contract that binds a Photo and an ImageSelectListener to an ImageItemView, adding
 * picker showing and hiding and a view-destroyed callback.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.imagepicker.ImageSelectListener;
import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.editor.views.ListenerView;

public interface ImageItemPresenter extends ListenerView<ImageItemView, Photo, ImageSelectListener> {
    void onDestroyView();

    void showPicker();

    void hidePicker();
}
