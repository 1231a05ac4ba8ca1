/*
 * Lists the image sources and pairs each source's tab button id with the fragment class that shows
 * its page.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen;

import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.imageSelectionScreen.gallery.GalleryFragment;
import com.norvero.shapicalx.ui.imageSelectionScreen.unsplash.UnsplashFragment;

import java.util.ArrayList;
import java.util.List;

public enum ImageSource {
    GALLERY(R.id.galleryBtn, GalleryFragment.class),
    UNSPLASH(R.id.unsplashBtn, UnsplashFragment.class);

    private int _btnId;
    private Class<? extends Fragment> _pageFragmentClass;

    ImageSource(int btnId, Class<? extends Fragment> pageFragmentClass) {
        this._btnId = btnId;
        this._pageFragmentClass = pageFragmentClass;
    }

    public int getBtnId() {
        return _btnId;
    }

    public Class<? extends Fragment> getPageFragmentClass() {
        return _pageFragmentClass;
    }

    /**
     * Builds a new list in declaration order, so page 0 is GALLERY and page 1 is UNSPLASH;
     * reordering the constants reorders the pager pages.
     */
    public static List<Class<? extends Fragment>> getPages() {
        List<Class<? extends Fragment>> pages = new ArrayList<>();
        for (ImageSource source : values())
            pages.add(source.getPageFragmentClass());
        return pages;
    }
}
