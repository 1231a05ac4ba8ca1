/*
 * Runs social sign-in for the login screen. A button click asks the view, through the Facebook or
 * Google event stream, to start that provider's flow, and the token it returns is exchanged for a
 * Firebase user off the main thread. That user's uid is checked for finished registration:
 * finished users are loaded, stored as the active user and sent to the main screen, and the rest
 * are sent to registration. Loading and error notices go out on errorEvents and screen changes on
 * navigationEvents.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.loginBase

import android.content.Context

import androidx.lifecycle.ViewModel

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseUser
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.callbacks.GoogleSignInCallback
import com.norvero.sixhandssocialnetwork.firebase.FAuth
import com.norvero.sixhandssocialnetwork.firebase.UserRepository
import com.norvero.sixhandssocialnetwork.models.User

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Arrays

class SnLoginFragmentViewModel : ViewModel() {

    private val context: Context = ServiceLocator.context
    /**
     * Each step of the sign-in chain assigns its own subscription here, so onCleared disposes only
     * the most recent one.
     */
    private var disposable: Disposable? = null
    val auth: FAuth = ServiceLocator.auth
    /**
     * This field and profileRepository both take ServiceLocator.userRepository; this one loads the
     * user and the other checks registration.
     */
    val userRepository2: UserRepository = ServiceLocator.userRepository
    val profileRepository: UserRepository = ServiceLocator.userRepository
    val appData: AppData = ServiceLocator.appData

    /**
     * Each post hands over a block that calls methods on the receiving events object, such as
     * hideLoading or signIn.
     */
    val facebookEvents = SingleLiveEvent<FacebookLoginEvents>()
    val googleEvents = SingleLiveEvent<GoogleLoginEvents>()
    val navigationEvents = SingleLiveEvent<LoginProgressState>()
    val errorEvents = SingleLiveEvent<ErrorEvents>()

    init {
        // The Facebook SDK starts with the first login screen; the manifest turns its automatic start,
        // event logging and advertiser id off.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(context)
    }

    override fun onCleared() {
        disposable?.dispose()
    }

    fun onFacebookBtnClick() {
        // A new CallbackManager is made on every click, and the view must forward login results to
        // it, or none of the callbacks below ever runs.
        val callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                result?.let {
                    // The Firebase exchange posts showLoading on errorEvents, while the provider's
                    // own indicator is hidden on facebookEvents just after.
                    signInWithFacebookCredential(it.accessToken)
                }
                facebookEvents.post {
                    hideLoading()
                }
            }

            override fun onCancel() {
                facebookEvents.post {
                    hideLoading()
                }
            }

            override fun onError(error: FacebookException?) {
                error?.printStackTrace()
                facebookEvents.post {
                    hideLoading()
                }
                // A Facebook failure both hides the loading indicator and shows the generic error.
                errorEvents.post {
                    showError()
                }
            }
        })
        // The manager is handed to the view before the permission request, so the result of the
        // login dialog already has somewhere to go.
        facebookEvents.post {
            registerCallbackManager(callbackManager)
        }

        facebookEvents.post {
            // Only the public_profile read permission is requested.
            requestPermissions(Arrays.asList("public_profile"))
        }
    }

    fun onGoogleBtnClick(){

        // Asking for an ID token with the web client id makes Google return a token that
        // auth.signInWithGoogle can exchange for a Firebase user.
        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.web_client_id))
            .requestEmail()
            .requestEmail()
            .build()

        googleEvents.post {
            signIn(googleSignInOptions, object : GoogleSignInCallback {
                override fun onSuccess(idToken: String) {
                    signInWithGoogleCredential(idToken)
                }

                override fun onError(exception: ApiException) {
                    exception.printStackTrace()
                    // A user who backs out of the Google picker gets no error message; any other
                    // status code shows one.
                    if (exception.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) errorEvents.post {
                        showError()
                    }
                }

            })
        }
    }

    private fun signInWithGoogleCredential(
        token: String
    ) {
        errorEvents.post {
            showLoading()
        }
        // The blocking auth call runs on the IO scheduler and its result comes back on the main
        // thread. A null user is turned into an error, so an exception and a null result both
        // reach the same error handler.
        disposable = Single.create<FirebaseUser> {
            val user = auth.signInWithGoogle(
                token
            )
            if (user != null) {
                it.onSuccess(user)
            } else {
                it.onError(Exception("Login error"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    checkIfUserCompleteRegistration(it)
                },
                {
                    it.printStackTrace()
                    errorEvents.post {
                        showError()
                    }
                }
            )
    }

    private fun signInWithFacebookCredential(
        token: AccessToken
    ) {
        errorEvents.post {
            showLoading()
        }
        // Same path as the Google exchange, but with a Facebook AccessToken instead of an ID token
        // string.
        disposable = Single.create<FirebaseUser> {
            val user = auth.signInWithFacebook(
                token
            )
            if (user != null) {
                it.onSuccess(user)
            } else {
                it.onError(Exception("Login error"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    checkIfUserCompleteRegistration(it)
                },
                {
                    it.printStackTrace()
                    errorEvents.post {
                        showError()
                    }
                }
            )
    }

    private fun checkIfUserCompleteRegistration(user: FirebaseUser) {
        // The lookup is keyed by the Firebase uid and runs on the IO scheduler. Its result picks
        // the route: true loads the stored profile, false sends the user to registration.
        disposable = Single.create<Boolean> {
            it.onSuccess(
                profileRepository.isUserCompleteRegistration(user.uid)
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it) {
                        loadUser(user.uid)
                    } else {
                        navigationEvents.post { navigateToRegistration() }
                    }
                },
                {
                    it.printStackTrace()
                    errorEvents.post {
                        showError()
                    }
                }
            )
    }

    private fun loadUser(userId: String) {
        // A uid with no stored profile becomes an error, which shows the generic error message
        // instead of navigating.
        disposable = Single.create<User> {
            val user = userRepository2.getUser(userId)
            if (user != null) {
                it.onSuccess(user)
            } else {
                it.onError(Exception("User doesn't exist"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The user is stored in AppData before navigation is posted, so the main
                    // screen can read the active user.
                    appData.setActiveUser(it)
                    navigationEvents.post {
                        navigateToMain()
                    }
                },
                {
                    it.printStackTrace()
                    errorEvents.post {
                        showError()
                    }
                }
            )
    }

}
