/*
 * A Guava predicate that tests a MediaItem against a fixed query through
 * DiscoverPresenterImpl.matchesFilter.
 */
package com.norvero.shapicalx.discover;

import com.google.common.base.Predicate;
import com.norvero.shapicalx.data.MediaItem;

public final class FilterPredicate implements Predicate {

    private final String query;

    public FilterPredicate(String query) {
        this.query = query;
    }

    @Override
    public final boolean apply(Object o) {
        // The raw Object is cast, so anything other than a MediaItem throws ClassCastException.
        return DiscoverPresenterImpl.matchesFilter(this.query, (MediaItem) o);
    }

}
