/*
 * Passes each string it is given to the presenter's openLink, unchanged.
 */
package com.norvero.shapicalx.discover;

import com.norvero.shapicalx.interfaces.StringCallback;

public final class QueryListener implements StringCallback {

    private final DiscoverPresenter presenter;

    public QueryListener(DiscoverPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onValue(String tag) {
        this.presenter.openLink(tag);
    }
}
