/*
 * Routes a position picked in a list to the presenter's onFilterSelected, unchanged.
 */
package com.norvero.shapicalx.discover;

public final class TopPositionListener implements PositionListener {

    private final DiscoverPresenter presenter;

    public TopPositionListener(DiscoverPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPositionSelected(int pos) {
        this.presenter.onFilterSelected(pos);
    }
}
