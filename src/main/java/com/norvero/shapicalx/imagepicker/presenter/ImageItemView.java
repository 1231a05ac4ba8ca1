/*
 * BasePresenter contract for one image cell over ImageItemPresenter. It reports size, position,
 * current Bitmap and whether selection is enabled. It also takes size, title, error, picker-body
 * visibility, clearing and reload commands.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import android.graphics.Bitmap;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ImageItemView extends BasePresenter<ImageItemPresenter> {
    boolean isSelectionEnabled();

    void setSize(int width, int height);

    void setTitle(String title);

    void showPickerBody();

    void hidePickerBody();

    Bitmap getBitmap();

    void clearImage();

    int getHeight();

    int getPosition();

    int getWidth();

    void setError(String message);

    void reload();
}
