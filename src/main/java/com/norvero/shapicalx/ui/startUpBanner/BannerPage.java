/*
 * Base for one start-up banner page: it holds the host, the attached page view and the navigator
 * that turns taps into page moves. Subclasses supply the layout id. They may override the click
 * ids and onViewClicked, whose defaults wire no child views and ignore clicks.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;

public abstract class BannerPage implements BannerPagePresenter {
    private EditorController host;
    private BannerPageView view;
    private PageNavigator navigator;

    public BannerPage() {
    }

    @Override
    public int[] getClickIds() {
        return new int[0];
    }

    @Override
    public void setModel(EditorController host) {
        this.host = host;
    }

    public void setNavigator(PageNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onViewClicked(int viewId) { }

    @Override
    public void attachView(BannerPageView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void previous() {
        // Back and forward do nothing until StartUpBannerFragment.showPages sets the navigator.
        if (navigator != null) {
            navigator.previous();
        }
    }

    @Override
    public void next() {
        if (navigator != null) {
            navigator.next();
        }
    }
}
