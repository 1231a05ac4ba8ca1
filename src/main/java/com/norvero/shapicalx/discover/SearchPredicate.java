/*
 * A Guava predicate that tests a MediaItem against a fixed query through
 * DiscoverPresenterImpl.matchesSearch.
 */
package com.norvero.shapicalx.discover;

import com.google.common.base.Predicate;
import com.norvero.shapicalx.data.MediaItem;

public final class SearchPredicate implements Predicate {

    private final String query;

    public SearchPredicate(String query) {
        this.query = query;
    }

    @Override
    public final boolean apply(Object o) {
        // The raw Object is cast, so anything other than a MediaItem throws ClassCastException.
        return DiscoverPresenterImpl.matchesSearch(this.query, (MediaItem) o);
    }

}
