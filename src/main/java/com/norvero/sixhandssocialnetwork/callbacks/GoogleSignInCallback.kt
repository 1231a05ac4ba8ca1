package com.norvero.sixhandssocialnetwork.callbacks

import com.google.android.gms.common.api.ApiException

/** Receives the result of the Google sign-in screen. */
interface GoogleSignInCallback {
    fun onSuccess(idToken: String)
    fun onError(exception: ApiException)
}
