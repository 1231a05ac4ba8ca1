/*
 * Unsplash search listener that appends the next page of search results to GalleryPresenter's
 * photo list. It acts only while randomPhotos is false, that is, in search mode. A non-empty page
 * increments pageNumber, extends unsplashPhotos, and is shown when Unsplash is the active source,
 * and both outcomes clear the loading flag.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.chooseimage.photos.Photo;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;

import java.util.List;

import com.kc.unsplash.Unsplash;
import com.kc.unsplash.models.SearchResults;

class NextPageListener implements Unsplash.OnSearchCompleteListener {
    final GalleryPresenter loader;

    NextPageListener(GalleryPresenter loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(SearchResults response) {
        if (!loader.randomPhotos.get()) {
            if (response != null && response.getResults() != null) {
                List<Photo> photos = loader.toPhotos(response.getResults());
                if (photos.size() > 0) {
                    // pageNumber advances only when the page had photos, for example from 1 to 2
                    // after the first non-empty next page. An empty or failed page leaves the
                    // counter where it was.
                    loader.pageNumber++;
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
