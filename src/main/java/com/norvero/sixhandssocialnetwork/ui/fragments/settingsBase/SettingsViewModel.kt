/*
 * Exposes the app-wide user LiveData to the settings screen and signs out through both analytics
 * and app data.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.settingsBase

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.models.User

/** The settings' sign-in state: the signed-in user's profile, and signing out. */
class SettingsViewModel : ViewModel() {
    private val appData = ServiceLocator.appData
    private val analytics = ServiceLocator.analytics

    val profile: LiveData<Resource<User>> = appData.getUserLiveData()

    /**
     * Reads only the current value, so it answers false until the LiveData holds user data.
     */
    fun isLoggedIn() = profile.value?.data != null

    fun signOut() {
        // Analytics hears of the sign-out before app data drops the user.
        analytics.signOut()
        appData.signOut()
    }
}
