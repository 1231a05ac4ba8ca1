/*
 * Feeds the pager a newly built BannerPageFragment for each BannerPage, in list order. That order
 * is the display order, so any right-to-left reversal must already be applied to the list.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    private List<BannerPage> pages;

    public BannerPagerAdapter(FragmentManager fm, List<BannerPage> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return BannerPageFragment.newInstance(pages.get(position));
    }
}
