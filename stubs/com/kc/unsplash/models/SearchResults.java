// Stand-in model of the Unsplash client com.kc.unsplash (not served): one page of search results.
package com.kc.unsplash.models;

import java.util.List;

public class SearchResults {
    private List<Photo> results;

    public List<Photo> getResults() {
        return results;
    }
}
