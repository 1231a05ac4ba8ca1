/*
 * Retrofit interface declaring a single GET call to the stats/total endpoint, with the response
 * body converted into a Stats object.
 */
package com.kc.unsplash.api.stats;

import com.kc.unsplash.models.Stats;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StatsApi {

    @GET("stats/total")
    Call<Stats> getStats();
}
