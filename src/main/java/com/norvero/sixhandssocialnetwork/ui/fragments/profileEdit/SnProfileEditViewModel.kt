/*
 * Backs the profile edit screen. A picked image is resized on an IO thread, kept as the pending
 * avatar and shown through uiEvents. Save uploads that pending avatar for the current user off the
 * main thread and closes the screen on success, or just closes when no image is pending. Screen
 * commands go out as one-shot events on three channels, and all RxJava work shares one
 * CompositeDisposable that is cleared in onCleared.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profileEdit

import android.net.Uri
import android.util.Size
import androidx.lifecycle.MutableLiveData
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.BaseViewModel
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.listeners.ImagePickListener
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SnProfileEditViewModel() : BaseViewModel() {

    /**
     * Pending avatar, set only after a resize succeeds and cleared by onViewDestroyed; null makes
     * Save close without uploading.
     */
    private var imageUri: Uri? = null
    val uiEvents = SingleLiveEvent<UiEvent>()
    val photoPickerEvents = SingleLiveEvent<PhotoPickerEvent>()
    val navigationEvents = SingleLiveEvent<NavigationEvent>()

    val profileLiveData = MutableLiveData<User>()
    override fun loadProfile() {
        super.loadProfile()
        // Copies the current user only when present; otherwise profileLiveData keeps its previous
        // value.
        appData.getUserLiveData().value?.data?.let { profileLiveData.value = it }
    }

    private val authRepository = ServiceLocator.analytics
    private val appData = ServiceLocator.appData

    private val avatarStorage = ServiceLocator.storage

    private val editDisposables = CompositeDisposable()

    init {
        ServiceLocator.logout()
    }

    override fun onCleared() {
        // Disposes any resize or upload still running, so its callbacks no longer post events.
        editDisposables.clear()
        super.onCleared()
    }

    fun onImageSelected(uri: Uri) {
        editDisposables.add(Single.create<Uri> {
            // Downscale the picked image before it is shown and uploaded
            val bitmap = ViewUtils.resizeImage(ServiceLocator.context, uri,Size(300,300))
            it.onSuccess(bitmap)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread; a later pick overwrites an earlier one, and a failed
                // resize keeps the previous value.
                imageUri = it
                uiEvents.post { setImage(it) }
            }, { t -> t.printStackTrace() }))
    }

    fun onChangePhotoBtnClick() {
        // Routes the picker's result back into onImageSelected, so every picked image goes through
        // the same resize path.
        val handler = object : ImagePickListener {
            override fun onImagePicked(uri: Uri) {
                onImageSelected(uri)
            }
        }
        photoPickerEvents.post { requestPick(handler) }
    }

    fun onSaveBtnClick() {
        val user = appData.getUserLiveData().value?.data
        // Without user data nothing is posted and the screen stays open.
        if (user == null) { return }
        val uri = imageUri
        if (uri == null) { navigationEvents.post{close()}; return }
        uiEvents.post { setLoading(true) }
        uiEvents.post { onSaveStarted() }
        editDisposables.add(Completable.create {
            // A false result is turned into an error, so both outcomes reach subscribe on the main
            // thread.
            if (avatarStorage.uploadAvatar(user.userId, uri)){
                it.onComplete()
            } else {
                it.onError(Exception("Avatar is not uploaded"))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppConfig.markProfileUpdated()
                uiEvents.post { onSaveFinished() }
                uiEvents.post { setLoading(false) }
                navigationEvents.post{close()}
            }, {thr: Throwable ->
                uiEvents.post { onSaveFinished() }
                uiEvents.post { setLoading(false) }
                thr.printStackTrace() }))
    }

    /** The picked photo showed only in the view that is gone: Save no longer uploads it. */
    fun onViewDestroyed() {
        imageUri = null
    }

    fun onSignOutBtnClick() {
        authRepository.trackScreen(AnalyticsScreen.LOGIN)
        authRepository.signOut()
        appData.signOut()
        navigationEvents.post { close() }
    }
}
