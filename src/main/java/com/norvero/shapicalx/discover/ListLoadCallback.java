/*
 * Receives the app list loaded by FirestoreAppRepository and passes it, untyped, to
 * DiscoverPresenterImpl.onAppsLoaded.
 */
package com.norvero.shapicalx.discover;

import java.util.List;

import com.norvero.shapicalx.firebase.FirestoreAppRepository;

public final class ListLoadCallback implements FirestoreAppRepository.AppsCallback {

    private final DiscoverPresenterImpl owner;

    public ListLoadCallback(DiscoverPresenterImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(List list) {
        this.owner.onAppsLoaded(list);
    }

}
