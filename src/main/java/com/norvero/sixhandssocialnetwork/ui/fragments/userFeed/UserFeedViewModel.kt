package com.norvero.sixhandssocialnetwork.ui.fragments.userFeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.UserData
import com.norvero.sixhandssocialnetwork.models.Content

/**
 * The contents of the user whose feed is open: the visited user's (a guest visit), else the signed-in
 * user's own, whose settings can delete one.
 */
class UserFeedViewModel : ViewModel() {
    private val appData = ServiceLocator.appData
    private val userData: UserData = ServiceLocator.session?.userData ?: appData.getActiveUser()!!
    private val actionEvents = SingleLiveEvent<SnUserFeedFragment>()
    private var selected: Content? = null
    private var selectedPosition = -1

    init {
        // The profile has loaded the first page unless the feed opens by itself
        if (userData.contentLiveData.value == null) userData.loadNextPage()
    }

    fun getContent(): LiveData<Resource<List<Content>>> = userData.contentLiveData

    fun getActionEvents() = actionEvents

    fun getUserId() = userData.userId

    fun loadNextPage() = userData.loadNextPage()

    /** The content whose settings are open. */
    fun selectContent(content: Content, position: Int) {
        selected = content
        selectedPosition = position
    }

    /** Deletes the selected content; with none left the feed closes. */
    fun confirmSettings() {
        val content = selected ?: return
        userData.removeContent(content.contentId, selectedPosition)
        if (userData.contentLiveData.value?.data.isNullOrEmpty()) actionEvents.post { navigateBack() }
    }

    /** Closes the settings: the content controls show again. */
    fun resetSettings() {
        selected = null
        appData.getControlsVisibleLiveData().value = true
    }
}
