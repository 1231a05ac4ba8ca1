/*
 * Adds an Authorization header of the form "Client-ID " plus the id given at construction to every
 * request passing through this OkHttp interceptor, then lets the chain continue with the rebuilt
 * request.
 */
package com.kc.unsplash.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor for injecting client ID to every single request
 */
public class ClientIdInterceptor implements Interceptor {

    private String clientId;

    public ClientIdInterceptor(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already carries an
        // Authorization header leaves with two of them.
        requestBuilder.addHeader("Authorization", "Client-ID " + this.clientId);
        return chain.proceed(requestBuilder.build());
    }
}
