/*
 * Routes the card-level DiscoverView callbacks to the fragment's presenter: a tapped app goes to
 * openApp, and a tapped author goes to openInstagram.
 */
package com.norvero.shapicalx.discover;

import com.norvero.shapicalx.data.AppInfo;

class DiscoverViewBridge implements DiscoverView {

    final DiscoverFragment fragment;

    DiscoverViewBridge(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showItem(AppInfo app) {
        fragment.presenter.openApp(app);
    }

    @Override
    public void showTitle(String title) {
        fragment.presenter.openInstagram(title);
    }

}
