// Stand-in part of the Unsplash client com.kc.unsplash (not served): the photo search.
package com.kc.unsplash.api.search;

import com.kc.unsplash.models.SearchResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("search/photos")
    Call<SearchResults> searchPhotos(@Query("query") String query, @Query("page") Integer page,
                                     @Query("per_page") Integer perPage);
}
