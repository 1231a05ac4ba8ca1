/*
 * Keeps the dot indicator in step with the selected pager page, mirroring the index in
 * right-to-left layouts.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import androidx.viewpager.widget.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final StartUpBannerFragment fragment;

    BannerPageChangeListener(StartUpBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // In right-to-left layouts the pager holds the pages reversed, so with 3 pages, selecting
        // item 2 lights dot 0.
        int position = fragment.isLtr ? i : (fragment.pager.getAdapter().getCount() - i - 1);
        fragment.dots.setActiveDot(position);
    }
}
