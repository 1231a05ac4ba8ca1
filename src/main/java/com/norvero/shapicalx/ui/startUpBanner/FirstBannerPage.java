/*
 * Opening banner page that only supplies its layout. It has no click ids, so a tap on it just
 * navigates.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.norvero.shapicalx.R;

class FirstBannerPage extends BannerPage {
    final StartUpBannerPresenterImpl owner;

    FirstBannerPage(StartUpBannerPresenterImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.startup_banner_page0;
    }
}
