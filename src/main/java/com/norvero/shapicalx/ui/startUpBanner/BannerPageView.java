/*
 * View side of a banner page, which hands back its BannerPagePresenter.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.norvero.shapicalx.editor.presenters2.ViewProvider;

public interface BannerPageView extends ViewProvider<BannerPagePresenter> {
}
