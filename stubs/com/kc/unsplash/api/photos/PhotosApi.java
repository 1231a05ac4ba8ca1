// Stand-in part of the Unsplash client com.kc.unsplash (not served): the photo calls.
package com.kc.unsplash.api.photos;

import com.kc.unsplash.models.Download;
import com.kc.unsplash.models.Photo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PhotosApi {

    /**
     * Unsplash returns a single photo object, not an array, when count is omitted.
     */
    @GET("photos/random")
    Call<List<Photo>> getRandomPhotos(@Query("collections") String collections, @Query("featured") Boolean featured,
                                      @Query("username") String username, @Query("query") String query,
                                      @Query("w") Integer width, @Query("h") Integer height,
                                      @Query("orientation") String orientation, @Query("count") Integer count);

    @GET("photos/{id}/download")
    Call<Download> getPhotoDownloadLink(@Path("id") String id);
}
