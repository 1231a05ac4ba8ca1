/*
 * Saves an edited bio and drives the screen through commands posted to two single-shot event
 * streams. An unchanged bio finishes at once; otherwise errors are cleared, the keyboard is hidden
 * and loading is shown while the repository update runs on an IO thread, with its result handled
 * on the main thread. Success finishes the screen; failure shows an error, refocuses the field and
 * stops loading.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterBio

import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.models.User
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class SnEnterBioViewModel : ViewModel() {

    private val userRepository = ServiceLocator.userRepository
    val bioResource = ServiceLocator.appData.getUserLiveData()

    val viewEvents = SingleLiveEvent<EnterBioControls>()
    val saveEvents = SingleLiveEvent<EnterBioView>()

    fun saveBio(bioText: String) {
        // Until user data has loaded, a save request is silently ignored.
        val currentUser = bioResource.value?.data ?: return
        if (currentUser.bio == bioText) {
            saveEvents.post { finish() }
            return
        }

        viewEvents.post { clearErrors() }
        viewEvents.post { hideKeyboard() }
        viewEvents.post { setLoading(true) }

        Completable.create { emitter ->
            userRepository.updateBio(bioText)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveBioAction(currentUser, this, bioText), Consumer { throwable ->
                throwable.printStackTrace()
                // Only an UnknownHostException nested exactly two causes deep counts as no
                // connection; any other depth gets the unknown error.
                when (throwable.cause?.cause) {
                    is UnknownHostException -> {
                        viewEvents.post { showError(StringResources.noInternetConnectionError) }
                    }
                    else -> {
                        viewEvents.post { showError(StringResources.unknownError) }
                    }
                }
                viewEvents.post { focusBioField() }
                viewEvents.post { setLoading(false) }
            })

    }

    /**
     * Sets the bio on the same user object read from bioResource, so saving identical text again
     * finishes without another update.
     */
    private class SaveBioAction(private val user: User, private val model: SnEnterBioViewModel,
                                private val bio: String): Action {
        override fun run() {
            user.bio = bio
            model.saveEvents.post { finish() }
        }
    }

}
