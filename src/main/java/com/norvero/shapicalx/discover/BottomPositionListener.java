/*
 * Routes a position picked in a list to the presenter's onTagSelected, unchanged.
 */
package com.norvero.shapicalx.discover;

public final class BottomPositionListener implements PositionListener {

    private final DiscoverPresenter presenter;

    public BottomPositionListener(DiscoverPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPositionSelected(int pos) {
        this.presenter.onTagSelected(pos);
    }

}
