/*
 * Unsplash listener that replaces GalleryPresenter's photo list with a freshly loaded batch while
 * randomPhotos is on. Accepted data becomes unsplashPhotos with pageNumber reset to 1, and it is
 * shown when Unsplash is active. Null data, or a batch that arrives outside random mode, leaves
 * the old list in place. Both outcomes call showEmpty and clear the loading flag.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;

import java.util.ArrayList;
import java.util.List;

import com.kc.unsplash.Unsplash;

class SearchResultsListener implements Unsplash.OnPhotosLoadedListener {
    final GalleryPresenter loader;

    SearchResultsListener(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(List<com.kc.unsplash.models.Photo> data) {
        if (loader.randomPhotos.get()) {
            if (data != null) {
                loader.unsplashPhotos = loader.toPhotos(data);
                loader.pageNumber = 1;
                if (loader.imageSource == ImageSource.UNSPLASH) {
                    loader.view.addImages(loader.unsplashPhotos);
                }
            }
        }
        loader.view.showEmpty();
        loader.loading.set(false);
    }

    @Override
    public void onError(String error) {
        // On error the list is emptied and pageNumber is still reset to 1. On Unsplash the view is
        // cleared by handing it the empty list.
        loader.unsplashPhotos = new ArrayList<>();
        loader.pageNumber = 1;
        loader.view.showEmpty();
        if (loader.imageSource == ImageSource.UNSPLASH) {
            loader.view.addImages(loader.unsplashPhotos);
            loader.view.hideEmpty();
        }
        loader.loading.set(false);
    }
}
