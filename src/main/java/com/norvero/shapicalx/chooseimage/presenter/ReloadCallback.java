/*
 * Callback that expects a Boolean result. On true it has GalleryPresenter show the gallery
 * folders, on false it does nothing, and a non-Boolean result throws IllegalArgumentException.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.interfaces.ObjectCallback;

class ReloadCallback implements ObjectCallback {
    final GalleryPresenter loader;

    ReloadCallback(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void accept(Object o) {
        Preconditions.checkArgument(o instanceof Boolean);
        if ((Boolean) o) {
           loader.showGalleryFolders();
        }
    }
}
