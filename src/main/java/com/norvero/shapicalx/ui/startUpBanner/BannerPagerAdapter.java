package com.norvero.shapicalx.ui.startUpBanner;

import androidx.fragment.app.A;
import androidx.fragment.app.Fragment;

import java.util.List;

public class BannerPagerAdapter extends A {
    private List<BannerPage> pages;

    public BannerPagerAdapter(androidx.fragment.app.n fm, List<BannerPage> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int a() {
        return pages.size();
    }

    @Override
    public Fragment b(int position) {
        // Builds a new fragment on each request, but the BannerPage is reused and re-attached to
        // it.
        return BannerPageFragment.newInstance(pages.get(position));
    }
}
