/*
 * Unsplash search listener that replaces GalleryPresenter's photo list with a fresh first page of
 * results. When randomPhotos is false and results arrive, the converted photos become
 * unsplashPhotos and pageNumber resets to 1. An empty or missing response, or one that arrives in
 * random mode, installs a new empty list instead. Every path passes the same fixed name to
 * showName, and onComplete then hands the list to the view if Unsplash is shown, calls showEmpty
 * and clears the loading flag.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;

import java.util.ArrayList;

import com.kc.unsplash.Unsplash;
import com.kc.unsplash.models.SearchResults;

class RandomPhotosListener implements Unsplash.OnSearchCompleteListener {
    final GalleryPresenter loader;

    RandomPhotosListener(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(SearchResults response) {
        if (!loader.randomPhotos.get()) {
            if (response != null && response.getResults() != null) {
                // Example: ten results give a ten-photo list with pageNumber 1. Zero results give
                // an empty list and, on Unsplash, the empty state.
                loader.unsplashPhotos = loader.toPhotos(response.getResults());
                if (loader.unsplashPhotos.isEmpty()) {
                    loader.view.showName("unsplashLMSS");
                    loader.unsplashPhotos = new ArrayList<>();
                    if (loader.imageSource == ImageSource.UNSPLASH) {
                        loader.view.showEmptyState();
                    }
                } else {
                    loader.pageNumber = 1;
                    loader.view.showName("unsplashLMSS");
                    if (loader.imageSource == ImageSource.UNSPLASH) {
                        loader.view.showMessage("unsplashLMSS");
                    }
                }
            } else {
                loader.view.showName("unsplashLMSS");
                loader.unsplashPhotos = new ArrayList<>();
                loader.view.showEmptyState();
            }
        } else {
            loader.view.showName("unsplashLMSS");
            loader.unsplashPhotos = new ArrayList<>();
            loader.view.showEmptyState();
        }
        // Runs on every onComplete path, so the view receives either the new page or an empty
        // list.
        if (loader.imageSource == ImageSource.UNSPLASH) {
            loader.view.addImages(loader.unsplashPhotos);
        }
        loader.view.showEmpty();
        loader.loading.set(false);
    }

    @Override
    public void onError(String error) {
        // Errors also reset the list, but unlike onComplete they call hideEmpty instead of
        // showEmptyState and leave pageNumber untouched.
        loader.view.showName("unsplashLMSS");
        loader.unsplashPhotos = new ArrayList<>();
        loader.view.showEmpty();
        if (loader.imageSource == ImageSource.UNSPLASH) {
            loader.view.hideEmpty();
        }
        loader.loading.set(false);
    }
}
