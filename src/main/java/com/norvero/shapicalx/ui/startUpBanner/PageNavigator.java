/*
 * Back and forward moves that pages delegate to; StartUpBannerFragment implements them over its
 * pager.
 */
package com.norvero.shapicalx.ui.startUpBanner;

public interface PageNavigator {
    void previous();
    void next();
}
