// Stand-in for the rest of the Unsplash Java client com.kc.unsplash (not served; its
// ClientIdInterceptor and StatsApi are in src/main/java): the calls chooseimage/* makes, on
// Retrofit. The API base URL is the system property "stubs.server.url" (default
// http://127.0.0.1:8089/, the local server stubs/localserver/LocalServer.java). Listeners are
// called on the main thread.
package com.kc.unsplash;

import android.os.Handler;
import android.os.Looper;

import com.kc.unsplash.api.ClientIdInterceptor;
import com.kc.unsplash.api.photos.PhotosApi;
import com.kc.unsplash.api.search.SearchApi;
import com.kc.unsplash.models.Download;
import com.kc.unsplash.models.Photo;
import com.kc.unsplash.models.SearchResults;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Unsplash {
    private final PhotosApi photosApi;
    private final SearchApi searchApi;

    public Unsplash(String clientId) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Requests go to the configured local server, not to api.unsplash.com, the public Unsplash
        // API host that a real client calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("stubs.server.url", "http://127.0.0.1:8089/"))
                .client(new OkHttpClient.Builder().addInterceptor(new ClientIdInterceptor(clientId)).build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
        photosApi = retrofit.create(PhotosApi.class);
        searchApi = retrofit.create(SearchApi.class);
    }

    public void getRandomPhotos(String collections, Boolean featured, String username, String query, Integer width,
                                Integer height, String orientation, Integer count, final OnPhotosLoadedListener listener) {
        photosApi.getRandomPhotos(collections, featured, username, query, width, height, orientation, count)
                .enqueue(new ListenerCallback<List<Photo>>() {
                    void onComplete(List<Photo> body) { listener.onComplete(body); }
                    void onError(String error) { listener.onError(error); }
                });
    }

    public void searchPhotos(String query, Integer page, Integer perPage, final OnSearchCompleteListener listener) {
        searchApi.searchPhotos(query, page, perPage).enqueue(new ListenerCallback<SearchResults>() {
            void onComplete(SearchResults body) { listener.onComplete(body); }
            void onError(String error) { listener.onError(error); }
        });
    }

    /** Tells the server the photo was downloaded; the listener, if any, gets the download link. */
    public void getPhotoDownloadLink(String id, final OnLinkLoadedListener listener) {
        photosApi.getPhotoDownloadLink(id).enqueue(new ListenerCallback<Download>() {
            void onComplete(Download body) { if (listener != null) listener.onComplete(body); }
            void onError(String error) { if (listener != null) listener.onError(error); }
        });
    }

    private abstract static class ListenerCallback<T> implements Callback<T> {
        abstract void onComplete(T body);

        abstract void onError(String error);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) onComplete(response.body());
            else onError("Error " + response.code() + ": " + response.message());
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            onError(String.valueOf(t.getMessage()));
        }
    }

    public interface OnPhotosLoadedListener {
        void onComplete(List<Photo> photos);

        void onError(String error);
    }

    public interface OnSearchCompleteListener {
        void onComplete(SearchResults results);

        void onError(String error);
    }

    public interface OnLinkLoadedListener {
        void onComplete(Download downloadLink);

        void onError(String error);
    }
}
