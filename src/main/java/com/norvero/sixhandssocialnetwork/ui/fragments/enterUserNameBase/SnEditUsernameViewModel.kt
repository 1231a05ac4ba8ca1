/*
 * Checks a new username locally, then asks the user repository to change it and reports each step
 * to the screen as posted view events. Empty or too-short names stop early with an error. Valid
 * names lock the UI and run changeUsername off the main thread, handling the result on the main
 * thread. Success writes the name into the cached user and posts a navigation event. Any failure
 * shows an error and re-enables saving.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase

import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.enums.Reason
import com.norvero.sixhandssocialnetwork.firebase.results.FollowResult
import com.norvero.sixhandssocialnetwork.models.User
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class SnEditUsernameViewModel: ViewModel(), UsernameEditor {

    override val viewEvents = SingleLiveEvent<UsernameView>()
    override val navigationEvents = SingleLiveEvent<NavigationEvents>()

    private val firebaseSource = ServiceLocator.userRepository
    private val appData = ServiceLocator.appData

    override fun saveUsername(userName: String) {
        // The empty check runs before the length check so an empty name gets its own message, and
        // both checks return before any network call.
        if (userName.isEmpty() ) {
            viewEvents.post { markUsernameInvalid() }
            viewEvents.post { showError(StringResources.emptyUsernameError) }
            return
        }

        if (userName.length < AppConfig.minUsernameLength) {
            viewEvents.post { markUsernameInvalid() }
            viewEvents.post { showError(StringResources.minUsernameLengthError) }
            return
        }

        // Before the request the UI is locked; each failure branch below re-enables the button and
        // hides the progress again.
        viewEvents.post { clearError() }
        viewEvents.post { hideKeyboard() }
        viewEvents.post { disableSaveButton() }
        viewEvents.post { setProgressVisible(true) }

        // changeUsername is called synchronously inside create, so subscribeOn(io) keeps that call
        // off the main thread.
        Single.create<FollowResult> { emitter ->
            val result = firebaseSource.changeUsername(userName)
            emitter.onSuccess(result)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ result ->
                    if (result.isSuccess) {
                        (appData.getUserLiveData().value as Resource<User>?)?.data?.username = userName
                        // On success the button and progress are left as they are, and navigation
                        // follows the in-place update of the cached user's username.
                        navigationEvents.post { onUsernameSaved() }
                    } else {
                        when (result.reason) {
                            // Only a duplicate name marks the field invalid; any other reason
                            // shows the generic error.
                            Reason.USER_NAME_EXISTS -> {
                                viewEvents.post { showError(StringResources.usernameExistsError) }
                                viewEvents.post { markUsernameInvalid() }
                            }
                            else -> viewEvents.post { showError(StringResources.unknownError) }
                        }
                        viewEvents.post { enableSaveButton() }
                        viewEvents.post { setProgressVisible(false) }
                    }
                }) { e ->
                    e.printStackTrace()
                    // Only an UnknownHostException exactly two levels down the cause chain gives
                    // the no-connection message; one thrown directly falls to the generic error.
                    if (e.cause != null && e.cause!!.cause is UnknownHostException) {
                        viewEvents.post { showError(StringResources.noInternetConnectionError) }
                    } else {
                        viewEvents.post { showError(StringResources.unknownError) }
                    }
                    viewEvents.post { enableSaveButton() }
                    viewEvents.post { setProgressVisible(false) }

        }

    }


}
