/*
 * Checks a typed username and, if it passes, creates the user record for the signed-in account in
 * the background. saveUsername is the entry point, and createUser does the work. UI changes go out
 * as posted viewEvents, while a successful save goes out through navigationEvents. On success the
 * new user becomes the active user in AppData. On any failure the input is unlocked again and an
 * error is shown.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase

import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.Reason
import com.norvero.sixhandssocialnetwork.enums.UserRole
import com.norvero.sixhandssocialnetwork.firebase.FAuth
import com.norvero.sixhandssocialnetwork.firebase.UserRepository
import com.norvero.sixhandssocialnetwork.firebase.results.FollowResult
import com.norvero.sixhandssocialnetwork.models.User
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class SnEnterUsernameViewModel : ViewModel(), UsernameEditor {

    /**
     * Dependencies are resolved from ServiceLocator when the view model is constructed.
     */
    private val userRepository: UserRepository      = ServiceLocator.userRepository
    private val auth: FAuth                         = ServiceLocator.auth
    private val appData: AppData                    = ServiceLocator.appData

    override val viewEvents: SingleLiveEvent<UsernameView> = SingleLiveEvent()
    override val navigationEvents: SingleLiveEvent<NavigationEvents> = SingleLiveEvent()

    /**
     * Does nothing, and posts no events, when auth.currentUser is null.
     */
    private fun createUser(userName: String) {
        auth.currentUser?.let { fAuthUser ->

            viewEvents.post { hideKeyboard() }
            viewEvents.post { hideError() }
            // Input is locked and progress shown before the request starts, so it cannot be
            // submitted twice; every failure branch below undoes both.
            viewEvents.post { disableInput() }
            viewEvents.post { showProgress(true) }


            // The auth uid becomes the record's id, with empty strings, an empty set and the
            // regular role as starting values.
            val newUser = User(
                fAuthUser.uid,
                userName,
                "",
                "",
                HashSet(),
                UserRole.REGULAR_USER)

            // The blocking repository call runs on the IO scheduler, and the result is handled on
            // the main thread, where events are posted and the active user is set.
            Single
                .create<FollowResult> { emitter ->
                    emitter.onSuccess(userRepository.createUser(newUser))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        // The active user is stored before navigating, so the next screen can
                        // already read it.
                        appData.setActiveUser(newUser)
                        navigationEvents.post { onUsernameSaved() }
                    } else {
                        viewEvents.post {
                            // Only USER_NAME_EXISTS gets its own message; any other reason falls
                            // back to unknownError.
                            showError(when(result.reason) {
                                Reason.USER_NAME_EXISTS -> StringResources.usernameExistsError
                                else -> StringResources.unknownError
                            }) }

                        if (result.reason == Reason.USER_NAME_EXISTS)
                            viewEvents.post { markUsernameInvalid() }

                        viewEvents.post { enableInput() }
                        viewEvents.post { showProgress(false) }
                    }
                },{ error ->
                    error.printStackTrace()
                    // A missing connection shows up two levels down the cause chain
                    if (error.cause?.cause is UnknownHostException)
                        viewEvents.post { showError(StringResources.noInternetConnectionError) }
                    else
                        viewEvents.post { showError(StringResources.unknownError) }

                    // Both error outcomes unlock input so the user can retry.
                    viewEvents.post { enableInput() }
                    viewEvents.post { showProgress(false) }
                })

        }
    }

    /**
     * Checks run in order, so an empty name gets only the empty error, not the length error. With
     * a minimum of 4, "abc" fails the length check, and only a name passing both checks reaches
     * createUser.
     */
    override fun saveUsername(userName: String) {
        when {
            userName.isEmpty() -> {
                viewEvents.post { markUsernameInvalid() }
                viewEvents.post { showError(StringResources.emptyUsernameError) }
            }
            userName.length < AppConfig.minUsernameLength -> {
                viewEvents.post { markUsernameInvalid() }
                viewEvents.post { showError(StringResources.minUsernameLengthError) }
            }
            else -> {
                createUser(userName)
            }
        }
    }
}
