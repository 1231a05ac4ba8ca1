/*
 * Saves a new Instagram name for the current user and reports the outcome to the screen through
 * two single-fire event streams. Error and progress updates go out as view calls on errorEvents,
 * and navigation goes out on successEvents. The repository call runs on an io thread and its
 * result is handled on the main thread. On success, the cached user in AppData is updated in place
 * before navigating, so later reads see the new name.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterInstagramName

import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.Reason
import com.norvero.sixhandssocialnetwork.firebase.UserRepository
import com.norvero.sixhandssocialnetwork.firebase.results.FollowResult
import com.norvero.sixhandssocialnetwork.models.User
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class SnEnterInstagramNameViewModel : ViewModel() {

    private val firebaseRepository: UserRepository = ServiceLocator.userRepository
    private val appData: AppData = ServiceLocator.appData

    private val errorEvents = SingleLiveEvent<EnterInstagramView>()
    val errorEventsLiveData: SingleLiveEvent<EnterInstagramView>
        get() = errorEvents

    private val successEvents = SingleLiveEvent<EnterInstagramEvents>()
    val successEventsLiveData: SingleLiveEvent<EnterInstagramEvents>
        get() = successEvents

    fun saveInstagramName(instagramName: String) {

        // An empty name stops here with an error, before progress is shown or the repository is
        // called.
        if (instagramName.isEmpty()) {
            errorEvents.post { clearErrors() }
            errorEvents.post { showError(StringResources.emptyUsernameError) }
            return
        }

        errorEvents.post { showProgress() }
        errorEvents.post { hideKeyboard() }

        errorEvents.post { resetViews() }
        errorEvents.post { setSaveEnabled(true) }

        // The repository call blocks, so it is wrapped in a Single and run on Schedulers.io().
        Single.create(SingleOnSubscribe<FollowResult> {
            return@SingleOnSubscribe it.onSuccess(firebaseRepository.changeInstagramName(instagramName))
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<FollowResult> {
                if (it.isSuccess) {
                    // Update the cached user so it carries the new Instagram name
                    val userResource= appData.getUserLiveData().value as Resource<User>?
                    userResource?.data?.instagramName = instagramName

                    successEvents.post { navigateToNext() }
                } else {
                    errorEvents.post { showError(resultErrorMessage(it)) }
                    if (it.reason == Reason.USER_NAME_EXISTS) {
                        errorEvents.post { clearErrors() }
                    }
                    errorEvents.post { hideProgress() }
                    errorEvents.post { setSaveEnabled(false) }
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                // Only the cause of the cause is checked, so a wrapper around a wrapper around
                // UnknownHostException gives the no-internet message, while a bare
                // UnknownHostException gives the unknown error.
                val noInetError = it.cause?.cause is UnknownHostException
                if (noInetError)
                    errorEvents.post { showError(StringResources.noInternetConnectionError) }
                else
                    errorEvents.post { showError(StringResources.unknownError) }

                errorEvents.post { hideProgress() }
                errorEvents.post { setSaveEnabled(false) }
            })
    }

    /**
     * Only REASON_INSTAGRAM_NAME_EXISTS gets its own message; every other reason, USER_NAME_EXISTS
     * included, falls back to the unknown error.
     */
    private fun resultErrorMessage(result: FollowResult) = when (result.reason) {
        Reason.REASON_INSTAGRAM_NAME_EXISTS -> StringResources.intagramNameExistsError
        else -> StringResources.unknownError
    }
}
