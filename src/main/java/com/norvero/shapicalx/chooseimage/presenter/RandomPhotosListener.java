package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;

import java.util.ArrayList;

import d.c.a.h_2;
import d.c.a.a.v;

/**
 * Acts on a first page only while randomPhotos is false; otherwise the list is emptied and the
 * empty state is shown.
 */
class RandomPhotosListener implements h_2.f_2 {
    final GalleryPresenter loader;

    RandomPhotosListener(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(v response) {
        if (!loader.randomPhotos.get()) {
            if (response != null && response.getResults() != null) {
                loader.unsplashPhotos = loader.toPhotos(response.getResults());
                // An empty page shows the empty state and leaves pageNumber unchanged.
                if (loader.unsplashPhotos.isEmpty()) {
                    loader.view.stopAnimation("unsplashLMSS");
                    loader.unsplashPhotos = new ArrayList<>();
                    if (loader.imageSource == ImageSource.UNSPLASH) {
                        loader.view.showEmptyState();
                    }
                } else {
                    loader.pageNumber = 1;
                    loader.view.stopAnimation("unsplashLMSS");
                    if (loader.imageSource == ImageSource.UNSPLASH) {
                        loader.view.startAnimation("unsplashLMSS");
                    }
                }
            } else {
                loader.view.stopAnimation("unsplashLMSS");
                loader.unsplashPhotos = new ArrayList<>();
                loader.view.showEmptyState();
            }
        } else {
            loader.view.stopAnimation("unsplashLMSS");
            loader.unsplashPhotos = new ArrayList<>();
            loader.view.showEmptyState();
        }
        // Photos reach the view only while Unsplash is the active source; the list is kept either
        // way.
        if (loader.imageSource == ImageSource.UNSPLASH) {
            loader.view.showPhotos(loader.unsplashPhotos);
        }
        loader.view.hideLoading();
        // Loading is cleared on every path, including null responses.
        loader.loading.set(false);
    }

    @Override
    public void onError(String error) {
        loader.view.stopAnimation("unsplashLMSS");
        loader.unsplashPhotos = new ArrayList<>();
        loader.view.hideLoading();
        if (loader.imageSource == ImageSource.UNSPLASH) {
            loader.view.showError();
        }
        loader.loading.set(false);
    }
}
