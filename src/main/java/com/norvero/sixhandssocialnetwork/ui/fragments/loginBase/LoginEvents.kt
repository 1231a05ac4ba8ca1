package com.norvero.sixhandssocialnetwork.ui.fragments.loginBase

import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.norvero.sixhandssocialnetwork.callbacks.GoogleSignInCallback

/** What the login view model asks of the screen for a Facebook sign-in. */
interface FacebookLoginEvents {
    /** The Facebook login screen's result goes to this manager. */
    fun registerCallbackManager(callbackManager: CallbackManager)

    /** Opens the Facebook login screen asking for the permissions. */
    fun requestPermissions(permissions: Collection<String>)

    fun hideLoading()
}

/** What the login view model asks of the screen for a Google sign-in. */
interface GoogleLoginEvents {
    /** Opens the Google sign-in screen; its result goes to the callback. */
    fun signIn(options: GoogleSignInOptions, callback: GoogleSignInCallback)
}

/** Where the login leads: a new user registers a username, a registered one goes on. */
interface LoginProgressState {
    fun navigateToRegistration()

    fun navigateToMain()
}

/** The sign-in's progress and failure. */
interface ErrorEvents {
    fun showLoading()

    fun showError()
}
