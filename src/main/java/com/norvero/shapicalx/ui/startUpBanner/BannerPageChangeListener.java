package com.norvero.shapicalx.ui.startUpBanner;

import androidx.viewpager.widget.ViewPager;

class BannerPageChangeListener implements ViewPager.f_2 {
    final StartUpBannerFragment fragment;

    BannerPageChangeListener(StartUpBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int i, float v, int i2) {

    }

    @Override
    public void e(int i) {

    }

    @Override
    public void f(int i) {
        // In right-to-left layouts the pager index is mirrored for the dots. With 3 pages, index 0
        // lights dot 2.
        int position = fragment.isLtr ? i : (fragment.pager.getAdapter().a() - i - 1);
        fragment.dots.setActiveDot(position);
    }
}
