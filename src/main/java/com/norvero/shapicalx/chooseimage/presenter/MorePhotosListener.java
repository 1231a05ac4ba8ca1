/*
 * Unsplash listener that appends another batch of photos to GalleryPresenter's shared list while
 * random-photo mode is on. Results that arrive after randomPhotos was turned off are dropped, and
 * empty batches change nothing. The view grows only when Unsplash is the shown source, and both
 * success and error end by clearing the shared loading flag.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;

import java.util.List;

import com.kc.unsplash.Unsplash;

class MorePhotosListener implements Unsplash.OnPhotosLoadedListener {
    /**
     * Shared GalleryPresenter whose randomPhotos, unsplashPhotos, imageSource, view and loading
     * fields this listener reads and writes directly.
     */
    final GalleryPresenter loader;

    MorePhotosListener(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(List<com.kc.unsplash.models.Photo> data) {
        if (loader.randomPhotos.get()) {
            if (data != null) {
                List<Photo> photos = loader.toPhotos(data);
                if (!photos.isEmpty()) {
                    loader.unsplashPhotos.addAll(photos);
                    if (loader.imageSource == ImageSource.UNSPLASH) {
                        loader.view.addPhotos(photos);
                    }
                }
            }
        }
        loader.loading.set(false);
    }

    @Override
    public void onError(String error) {
        loader.loading.set(false);
    }
}
