/*
 * Wraps Firebase sign-in with a silent token refresh for the current user, sign-out, and blocking
 * Facebook or Google credential sign-in. trySilentAuth queues callbacks in a shared list, and only
 * the first caller starts a refresh. notifySuccess or onSilentAuthFail then answers every queued
 * callback and empties the list. The two sign-in methods block on Tasks.await, so they must run
 * off the main thread.
 */
package com.norvero.sixhandssocialnetwork.firebase

import android.util.Log
import com.facebook.AccessToken
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.GoogleAuthProvider
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

/**
 * Encapsulates login actions
 */
class FAuth {
    private val tag = FAuth::class.java.simpleName
    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Holds the most recent refreshed ID token result and is written only on success.
     */
    private var authResult: GetTokenResult? = null
    private val callbacks = LinkedList<AuthCallback>()

    interface AuthCallback {
        fun onSuccess(user: FirebaseUser)
        fun onFailure(e: Throwable)
    }

    val currentUser: FirebaseUser?
        get() = firebaseAuth.currentUser

    fun signOut() {
        firebaseAuth.signOut()
    }

    /**
     * Refreshes the ID token of the signed-in user and reports the result to the callback.
     * Callbacks added while a request is running receive the result of that request.
     */
    fun trySilentAuth(callback: AuthCallback) : Disposable? {
        Log.d(tag, "trySilentAuth")
        // A list size above one means a refresh is already running, so this callback just waits
        // for that result.
        callbacks.add(callback)
        if (callbacks.size > 1) {
            return null
        }

        val user = firebaseAuth.currentUser
        if (user != null) {
            // silent auth
            return Single.create(object : SingleOnSubscribe<GetTokenResult> {
                override fun subscribe(emitter: SingleEmitter<GetTokenResult>) {
                    // getIdToken(true) forces a refresh, and Tasks.await blocks, which is why the
                    // Single subscribes on the io scheduler while results are delivered on the
                    // main thread.
                    emitter.onSuccess(Tasks.await(user.getIdToken(true)))
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Consumer<GetTokenResult> {
                    override fun accept(getTokenResult: GetTokenResult) {
                        // ID Token is ready to go!
                        authResult = getTokenResult
                        notifySuccess(user)
                    }
                },

                this::onSilentAuthFail
            )
        }

        // Reached only when no user is signed in, because the non-null branch returns earlier.
        onSilentAuthFail(Exception("No user is signed in"))
        return null
    }

    private fun notifySuccess(user: FirebaseUser){
        Log.d(tag, "trySilentAuth: success")
        for (entry in callbacks) { entry.onSuccess(user) }
        // Clearing after notifying lets the next trySilentAuth call start a fresh refresh.
        callbacks.clear()
    }

    private fun onSilentAuthFail(e: Throwable){
        Log.d(tag, "trySilentAuth: fail")
        for (entry in callbacks) { entry.onFailure(e) }
        callbacks.clear()
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential; a failed sign-in surfaces as
     * an exception thrown by Tasks.await to the caller.
     */
    fun signInWithFacebook(token: AccessToken) : FirebaseUser? {
        val credential = FacebookAuthProvider.getCredential(token.token)
        val authResult = Tasks.await(
            firebaseAuth.signInWithCredential(credential)
        )
        return authResult.user
    }

    fun signInWithGoogle(idToken: String) : FirebaseUser? {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        val authResult = Tasks.await(
            firebaseAuth.signInWithCredential(credential)
        )
        return authResult.user
    }
}
