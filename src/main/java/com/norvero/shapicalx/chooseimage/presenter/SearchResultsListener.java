package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;

import java.util.ArrayList;
import java.util.List;

import d.c.a.h_2;
import d.c.a.a.p;

/**
 * Acts on results only while randomPhotos is true; otherwise the data is dropped, but loading
 * still ends.
 */
class SearchResultsListener implements h_2.e_2 {
    final GalleryPresenter loader;

    SearchResultsListener(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(List<p> data) {
        if (loader.randomPhotos.get()) {
            if (data != null) {
                loader.unsplashPhotos = loader.toPhotos(data);
                loader.pageNumber = 1;
                if (loader.imageSource == ImageSource.UNSPLASH) {
                    loader.view.showPhotos(loader.unsplashPhotos);
                }
            }
        }
        loader.view.hideLoading();
        loader.loading.set(false);
    }

    @Override
    public void onError(String error) {
        // On error, empty the list and reset the page counter to 1 before telling the view.
        loader.unsplashPhotos = new ArrayList<>();
        loader.pageNumber = 1;
        loader.view.hideLoading();
        if (loader.imageSource == ImageSource.UNSPLASH) {
            loader.view.showPhotos(loader.unsplashPhotos);
            loader.view.showError();
        }
        loader.loading.set(false);
    }
}
